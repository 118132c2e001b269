/*
 * Reports SDK crashes. It fills reports the same way as the game crash module, but with the SDK
 * crash code and name. When CrashFileReporter calls it, paras[0] is the crash file name, so that
 * name becomes the report's actTime.
 */
package com.duowan.supersdk.excpreport.modules;

import android.text.TextUtils;

import com.duowan.supersdk.excpreport.ExceptionReport;

public class SdkCrashModule extends ExceptionModule{
    @Override
    public int getCode() {
        return ExceptionReport.ExceptionType.Excep_SdkCrash.getCode();
    }

    @Override
    public String getTypeName() {
        return ExceptionReport.ExceptionType.Excep_SdkCrash.getTypeName();
    }

    @Override
    public void fillReport(String msg, String... paras) {
        if(report!=null){
            report.setCode(this.getCode());
            report.setName(this.getTypeName());
            if(paras!=null && paras.length>0){
                report.setActTime(paras[0]);
            }
            
            if(!TextUtils.isEmpty(msg)){
                report.setMsg(msg);
            }

            send();
        }
    }
}

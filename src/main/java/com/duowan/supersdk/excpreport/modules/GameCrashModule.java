/*
 * Reports game crashes. Unlike the base fill step, it takes the action time from the first extra
 * parameter instead of the clock, and keeps the copied actTime when no parameter is given.
 */
package com.duowan.supersdk.excpreport.modules;

import android.text.TextUtils;

import com.duowan.supersdk.excpreport.ExceptionReport;

public class GameCrashModule extends ExceptionModule{
	@Override
	public int getCode() {
		return ExceptionReport.ExceptionType.Excep_GameCrash.getCode();
	}

	@Override
	public String getTypeName() {
		return ExceptionReport.ExceptionType.Excep_GameCrash.getTypeName();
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

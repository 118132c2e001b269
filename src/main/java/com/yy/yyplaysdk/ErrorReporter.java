/*
 * Each report goes to two places: first the SDK error log under AppModule's tag, then
 * ExceptionReport as an SDK crash carrying the message and the current epoch milliseconds as a
 * string.
 */
package com.yy.yyplaysdk;

import com.duowan.supersdk.excpreport.ExceptionReport;

/**
 * Reports the SDK's own errors as SDK exceptions (ignored until ExceptionReport.initEnv ran).
 */
public class ErrorReporter {

    public static void report(String msg) {
        SdkLogger.error(AppModule.TAG, "report: " + msg);
        ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_SdkCrash, msg,
                String.valueOf(System.currentTimeMillis()));
    }
}

/*
 * Binds the ExceptionModule base to the Excep_Anr entry of ExceptionReport.ExceptionType, taking
 * its code and type name from that entry.
 */
package com.duowan.supersdk.excpreport.modules;

import com.duowan.supersdk.excpreport.ExceptionReport;

/**
 * Module for ANR reports; it sends them the default way.
 */
public class AnrModule extends ExceptionModule {
    @Override
    public int getCode() {
        return ExceptionReport.ExceptionType.Excep_Anr.getCode();
    }

    @Override
    public String getTypeName() {
        return ExceptionReport.ExceptionType.Excep_Anr.getTypeName();
    }
}

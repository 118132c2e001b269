/*
 * Binds the ExceptionModule base to the Excep_UserOpration entry of ExceptionReport.ExceptionType,
 * taking its code and type name from that entry.
 */
package com.duowan.supersdk.excpreport.modules;

import com.duowan.supersdk.excpreport.ExceptionReport;

/**
 * Module for user operation reports; it sends them the default way.
 */
public class UserOperationModule extends ExceptionModule {
    @Override
    public int getCode() {
        return ExceptionReport.ExceptionType.Excep_UserOpration.getCode();
    }

    @Override
    public String getTypeName() {
        return ExceptionReport.ExceptionType.Excep_UserOpration.getTypeName();
    }
}

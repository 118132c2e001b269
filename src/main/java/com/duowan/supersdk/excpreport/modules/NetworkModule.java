/*
 * Binds the ExceptionModule base to the Excep_Network entry of ExceptionReport.ExceptionType,
 * taking its code and type name from that entry.
 */
package com.duowan.supersdk.excpreport.modules;

import com.duowan.supersdk.excpreport.ExceptionReport;

/**
 * Module for network reports; it sends them the default way.
 */
public class NetworkModule extends ExceptionModule {
    @Override
    public int getCode() {
        return ExceptionReport.ExceptionType.Excep_Network.getCode();
    }

    @Override
    public String getTypeName() {
        return ExceptionReport.ExceptionType.Excep_Network.getTypeName();
    }
}

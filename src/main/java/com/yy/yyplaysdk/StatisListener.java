/*
 * Interface the statistics module implements. Callers mark when a login or a payment starts for an
 * app id, later report its outcome, and separately report update results, crashes and the tick
 * intervals.
 */
package com.yy.yyplaysdk;

/**
 * The reports the statistics module takes: login and pay with their start times, updates,
 * crashes, and the intervals of its ticks.
 */
public interface StatisListener {
    void setLoginStartTime(String appId);

    void reportLoginStatus(String appId, int accountType, int loginStatus, String reason, long udbid);

    void reportUpdateStatus(String appId, String gameId, String curVersion, String newVersion, int updateStatus, String reason, int incrUpdate);

    void setPayStartTime(String appId);

    void reportPayStatus(String appId, String appOrderId, String sdkOrderId, String payStatus, String reason, String payType);

    void reportCrash(String appId, Integer type, String crashInfo);

    // data is the short tick's interval, ext the long one's, both in milliseconds.
    void setReportInterval(long data, long ext);
}

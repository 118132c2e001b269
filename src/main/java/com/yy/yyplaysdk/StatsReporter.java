package com.yy.yyplaysdk;

import com.duowan.supersdk.analytics.EventTracker;

/**
 * The SDK's statistics events; they go on to the analytics tracker.
 */
public class StatsReporter {

    public static final String EVENT_INIT_RESULT = "selfsdkinitresult";

    public static void report(String eventId) {
        SdkLogger.debug(AppModule.TAG, "stats event " + eventId);
        EventTracker.track(eventId);
    }

    public static void reportSuccess() {
        EventTracker.track(EVENT_INIT_RESULT, "success");
    }

    public static void reportFailed() {
        EventTracker.track(EVENT_INIT_RESULT, "failed");
    }
}

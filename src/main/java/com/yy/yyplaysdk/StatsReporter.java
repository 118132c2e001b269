/*
 * Static entry points that turn SDK screen and flow events into tracker calls. Most go through
 * report(eventId), which logs the id at debug level and tracks it with no extras. Init results,
 * pay entry and the two-argument report pass a label straight to EventTracker.track without that
 * log line. Event ids are fixed lowercase strings, so renaming one changes what analytics
 * receives.
 */
package com.yy.yyplaysdk;

import com.duowan.supersdk.analytics.EventTracker;

/**
 * The SDK's statistics events; they go on to the analytics tracker.
 */
public class StatsReporter {

    /**
     * Shared by reportSuccess and reportFailed; the outcome travels as the label, not as a
     * separate event id.
     */
    public static final String EVENT_INIT_RESULT = "selfsdkinitresult";
    public static final String EVENT_PAY_ENTRY = "selfsdkpayentry";

    public static void report(String eventId) {
        SdkLogger.debug(AppModule.TAG, "stats event " + eventId);
        EventTracker.track(eventId);
    }

    /**
     * The pay panel opened for an order of user userId in app sdkId.
     */
    public static void recordPayEntry(String sdkId, long userId) {
        // userId is sent as decimal text; for example, 42 becomes "42".
        EventTracker.track(EVENT_PAY_ENTRY, sdkId, String.valueOf(userId));
    }

    public static void reportSuccess() {
        EventTracker.track(EVENT_INIT_RESULT, "success");
    }

    public static void reportFailed() {
        EventTracker.track(EVENT_INIT_RESULT, "failed");
    }

    // registration and password screens
    public static void reportPhoneRegisterPageShow() { report("phoneregisterpageshow"); }

    public static void reportGetSmsClick() { report("phoneregistergetsms"); }

    public static void reportRegisterButtonClick() { report("phoneregisterclick"); }

    public static void reportRegisterRequest() { report("phoneregisterrequest"); }

    public static void reportVisitorBindPageShow() { report("visitorbindpageshow"); }

    public static void reportVisitorGetSmsClick() { report("visitorbindgetsms"); }

    public static void reportSetPasswordPageShow() { report("setpasswordpageshow"); }

    public static void reportSetPasswordClick() { report("setpasswordclick"); }

    public static void reportResetPasswordClick() { report("resetpasswordclick"); }

    public static void reportSmsCodeRequested() { report("forgetpasswordgetsms"); }

    public static void reportNextClicked() { report("forgetpasswordnext"); }

    public static void reportSmsCodeVerified() { report("forgetpasswordverified"); }

    // real-name form, customer service
    public static void onConfirmClick() { report("realnameconfirm"); }

    public static void onBackClick() { report("realnameback"); }

    public static void onExitConfirm() { report("realnameexitconfirm"); }

    public static void onExitCancel() { report("realnameexitcancel"); }

    public static void trackCustomerService() { report("customerservice"); }

    /**
     * Passes id, label and ext to the tracker in that order; the log line leaves out ext.
     */
    public static void upload(Event event) {
        SdkLogger.debug(AppModule.TAG, "stats event " + event.id + " " + event.label);
        EventTracker.track(event.id, event.label, event.ext);
    }

    /**
     * An event with its label and an optional extension text.
     */
    public static class Event {
        final String ext;
        final String id;
        final String label;

        /**
         * The parameter order is ext, id, label, unlike the id, label, ext order that upload
         * passes on; create keeps this same order, so callers must match it.
         */
        private Event(String ext, String id, String label) {
            this.ext = ext;
            this.id = id;
            this.label = label;
        }

        public static Event create(String ext, String id, String label) {
            return new Event(ext, id, label);
        }
    }

    /**
     * Unlike the one-argument report, this overload skips the debug log.
     */
    public static void report(String eventId, String detail) {
        EventTracker.track(eventId, detail);
    }

    public static void onLoginClick() {
        report("loginclick");
    }

    public static void onRegisterClick() {
        report("registerclick");
    }
}

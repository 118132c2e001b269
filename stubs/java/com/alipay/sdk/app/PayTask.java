// Stand-in for the billing SDK's PayTask (not the real SDK): pay() answers user cancel (6001)
// unless a test sets it to pay with PayTask.setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call; answers in the SDK's result format, carrying the order string.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // No payment screen is shown, unlike the real SDK, and isShowPayLoading is ignored.
        if (orderInfo == null || orderInfo.length() == 0) {
            return "resultStatus={4000};memo={empty order};result={}";
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={user cancel};result={}";
    }
}

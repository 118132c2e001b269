/*
 * Observable state of the pay panel. show, showType, channels and progressText are KVO keys that
 * are changed through setValue, while the other fields are plain values. showType holds one of the
 * SHOW_TYPE_* values.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.ArrayList;
import java.util.List;

public class PayPanelState extends KvoStore.Entity {
    @KvoAnnotation(name = KEY_SHOW) public boolean show = false;
    @KvoAnnotation(name = KEY_SHOW_TYPE) public int showType;
    @KvoAnnotation(name = KEY_CHANNELS) public List<PayType> channels = new ArrayList<>();

    public  static final String KEY_SHOW = "show";
    public  static final String KEY_SHOW_TYPE = "showType";
    public  static final String KEY_CHANNELS = "channels";

    public static final int SHOW_TYPE_NONE = 0;
    public static final int SHOW_TYPE_INFO = 1;
    public static final int SHOW_TYPE_SUCCESS = 2;
    public static final int SHOW_TYPE_MESSAGE = 3;

    public String message;
    public String account;
    public String serverId;

    public static final int PROGRESS_STATE_IDLE = 0;
    public static final int PROGRESS_STATE_RUNNING = 1;
    public static final int PROGRESS_STATE_DONE = 2;

    public static final String KEY_PROGRESS_TEXT = "progressText";

    public int progressMax;
    public float progressWidth;
    /**
     * Changed through setValue under KEY_PROGRESS_TEXT, as setProgressTextRes does, rather than by
     * direct assignment.
     */
    @KvoAnnotation(name = KEY_PROGRESS_TEXT) public String progressText;
    public float amount;
    public float progressY;


    public String productName = "";

    /**
     * Looks up the string resource, sets it as the progress text and then sets showType to
     * SHOW_TYPE_NONE, in two separate setValue calls in that order.
     */
    public void setProgressTextRes(int res) {
        setValue(KEY_PROGRESS_TEXT, AppContextHolder.appContext.getString(res));
        setValue(KEY_SHOW_TYPE, SHOW_TYPE_NONE);
    }
}

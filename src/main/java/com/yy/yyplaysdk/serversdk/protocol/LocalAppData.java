/*
 * Carries a client app's identity, version and display state as sent in registration and
 * app-data-change requests.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * What a client app tells about itself when it registers or its data changes. isForeground is
 * optional: 1 foreground, any other value background.
 */
public class LocalAppData {
    public String appId;
    public String packageName;
    public String channel;
    public int versionCode;
    public String versionName;
    /**
     * Boxed, so a message without the field leaves it null, which is told apart from 0.
     */
    public Integer isForeground;
    // 0 landscape, 1 portrait
    public int orientation;
}

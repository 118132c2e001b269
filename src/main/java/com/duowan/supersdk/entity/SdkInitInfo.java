/*
 * Read at init: appid names the game, and oritentation is passed to the proxy.
 */
package com.duowan.supersdk.entity;

/**
 * What the game gives the platform at init. oritentation: 0 landscape, 1 portrait.
 */
public class SdkInitInfo {
    public String appid;
    public boolean debug;
    public int oritentation;
}

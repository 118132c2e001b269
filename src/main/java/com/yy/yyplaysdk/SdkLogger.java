/*
 * Wraps android.util.Log. The tag argument is turned into a tag string, and every message passes
 * through String.valueOf, so a null message logs as the text null. Only debug output depends on
 * debugEnabled, while info and error always log. The single-argument forms and log use the default
 * tag.
 */
package com.yy.yyplaysdk;

import android.util.Log;

/**
 * The SDK's logger. The tag is any object: a Tag, a String, or the object that logs (its class
 * name is used).
 */
public class SdkLogger {
    /**
     * Public and mutable; turning it off silences debug and also log, which goes through debug.
     */
    public static boolean debugEnabled = true;

    public static class Tag {
        private final String name;

        private Tag(String name) {
            this.name = name;
        }

        public static Tag of(String name) {
            return new Tag(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static String tagName(Object tag) {
        if (tag == null) {
            return "SdkLogger";
        }
        if (tag instanceof Tag || tag instanceof String) {
            return tag.toString();
        }
        // Any other object logs under its class's simple name, so all instances of one class share
        // a tag.
        return tag.getClass().getSimpleName();
    }

    public static void debug(Object tag, String msg) {
        if (debugEnabled) {
            Log.d(tagName(tag), String.valueOf(msg));
        }
    }

    public static void info(Object tag, String msg) {
        Log.i(tagName(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        Log.e(tagName(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        error(tag, msg);
    }

    public static void info(Object msg) {
        info(null, String.valueOf(msg));
    }

    public static void error(Object msg) {
        error(null, String.valueOf(msg));
    }

    public static void log(String msg) {
        debug(null, msg);
    }
}

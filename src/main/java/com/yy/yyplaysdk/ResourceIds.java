/*
 * Resolves resource ids by name with Resources.getIdentifier. Every helper calls lookup with a
 * fixed type string, and getIdentifier returns 0 when no resource of that name and type exists.
 */
package com.yy.yyplaysdk;

import android.content.Context;

/**
 * Looks resources up by name in the host's package at run time. Each form that callers use is
 * one member; getId and getStringId give string ids, getViewId and id view ids.
 */
public class ResourceIds {
    public static int lookup(String name, String type) {
        // AppContextHolder.appContext must be set before the first lookup; it is read again on
        // every call.
        Context context = AppContextHolder.appContext;
        // The package searched is the context's own package name, so the names must exist in that
        // package's resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int string(String name) { return lookup(name, "string"); }
    public static int stringId(String name) { return lookup(name, "string"); }
    public static int getStringId(String name) { return lookup(name, "string"); }
    public static int getStringRes(String name) { return lookup(name, "string"); }
    public static int getId(String name) { return lookup(name, "string"); }
    public static int id(String name) { return lookup(name, "id"); }
    public static int getViewId(String name) { return lookup(name, "id"); }
    public static int layout(String name) { return lookup(name, "layout"); }
    public static int getLayout(String name) { return lookup(name, "layout"); }
    public static int getLayoutId(String name) { return lookup(name, "layout"); }
    public static int getLayoutRes(String name) { return lookup(name, "layout"); }
    public static int getDrawableId(String name) { return lookup(name, "drawable"); }
    public static int getStyle(String name) { return lookup(name, "style"); }
    public static int dimen(String name) { return lookup(name, "dimen"); }

    /**
     * Takes an id that is already resolved, for example by dimen, and returns the dimension in
     * pixels for the current display.
     */
    public static float getDimension(int dimenId) {
        return AppContextHolder.appContext.getResources().getDimension(dimenId);
    }
}

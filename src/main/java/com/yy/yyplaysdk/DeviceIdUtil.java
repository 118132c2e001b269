/*
 * Passes the context AppContextHolder holds at call time to MachineId and returns MachineId's
 * result unchanged.
 */
package com.yy.yyplaysdk;

/**
 * The id this client sends where a login asks for its client id.
 */
public class DeviceIdUtil {

    public static String getClientId() {
        return MachineId.get(AppContextHolder.context);
    }
}

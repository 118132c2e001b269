/*
 * Soft assertion: a false condition logs an error with a stack trace under the DebugAssert tag,
 * and execution continues.
 */
package com.yy.yyplaysdk;

/**
 * Checks that only log: a failed check writes an error with the caller's stack and goes on.
 */
public class DebugAssert {

    public static void check(boolean condition) {
        if (!condition) {
            // The AssertionError is created but never thrown; it only records the caller's stack.
            SdkLogger.error("DebugAssert", android.util.Log.getStackTraceString(new AssertionError("check failed")));
        }
    }
}

// Stand-in for the channel-dispatch host's logger (the host program is not part of this project).
package com.ijunhai.sdk.common.util;

public class Log {
    public static void d(String msg) {
        android.util.Log.d("ChannelHost", String.valueOf(msg));
    }
}

/*
 * Builds the integer keys under which local protocol handlers are stored and looked up.
 */
package com.yy.yyplaysdk;

import android.os.Message;

/**
 * Keys of the local protocol handlers: version in the high 16 bits, cmd in the low 16.
 */
public class ProtoKeys {

    public static Integer makeKey(int version, int cmd) {
        // cmd is masked to 16 bits before the OR: version 1 with cmd 2 gives 0x10002, which is
        // 65538.
        return (version << 16) | (cmd & 0xFFFF);
    }

    /**
     * The key of a message made by IdGenerator.toMessage (what = cmd, arg1 = version).
     */
    public static Integer keyOf(Message message) {
        return makeKey(message.arg1, message.what);
    }
}

package com.app.util;

/**
 * The log of the room screens; it writes through LogUtil.
 */
public class ALog {
    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }
}

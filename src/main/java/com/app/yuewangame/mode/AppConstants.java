package com.app.yuewangame.mode;

import com.app.model.BaseAppContext;

public class AppConstants {
    public static final boolean isX86 = BaseAppContext.X86;
    /** When the room list tab was last shown (ms). */
    public static long timestamp;

    /** True while the decoration mall stands in for feeds (profiles then hide the feeds entry). */
    public static final boolean DECORATION_MALL_SWITCH = false;
}

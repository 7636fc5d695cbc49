package com.app.model;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class BaseAppContext {
    /** True on an x86 device (an emulator, as a rule), where some effects are switched off. */
    public static final boolean X86 = Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
}

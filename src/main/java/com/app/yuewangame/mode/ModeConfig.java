package com.app.yuewangame.mode;

/**
 * How the app runs: originalMode is the older build (web pages in WebActivityOriginal, rooms
 * entered after a short delay).
 */
public class ModeConfig {
    public static boolean originalMode = false;
}

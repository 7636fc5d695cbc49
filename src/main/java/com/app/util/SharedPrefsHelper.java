package com.app.util;

/**
 * The flags the app keeps between starts; the same store as AppInitializer.
 */
public class SharedPrefsHelper {
    private static SharedPrefsHelper instance;

    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        AppInitializer.getInstance().putBoolean(key, value);
    }
}

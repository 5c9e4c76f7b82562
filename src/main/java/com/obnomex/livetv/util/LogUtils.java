package com.obnomex.livetv.util;

import android.util.Log;

/**
 * Writes to android.util.Log with the calling class's name as the tag.
 */
public class LogUtils {
    public static void debug(Class<?> cls, String message) {
        // Tag is the simple name, for example "ActivityChannelList"; cls must not be null.
        Log.d(cls.getSimpleName(), message);
    }

    public static void error(Class<?> cls, String message) {
        Log.e(cls.getSimpleName(), message);
    }
}

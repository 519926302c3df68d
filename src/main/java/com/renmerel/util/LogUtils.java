/*
 * Forwards tag and message to android.util.Log at error or debug level.
 */
package com.renmerel.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

/*
 * Thin wrappers over android.util.Log at info and error level. Every message shares TAG, so one
 * logcat filter catches them all.
 */
package app.common;

import android.util.Log;

/**
 * Logs the launcher's messages under one tag.
 */
public class LogUtil {
    private static final String TAG = "WZCQ-LOG";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

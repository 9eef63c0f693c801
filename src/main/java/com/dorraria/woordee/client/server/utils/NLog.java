/*
 * Passes tag and message straight to android.util.Log at info or error level, so the app's logging
 * goes through one place.
 */
package com.dorraria.woordee.client.server.utils;

import android.util.Log;

/**
 * The app's log, written to Android's log.
 */
public class NLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Answers whether the device has an active network, for AsyncTaskManager's optional check before a
 * request starts.
 */
package com.dorraria.woordee.client.server.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {
    /**
     * Counts a network that is still connecting as connected, as SplashActivity's own check does; no
     * active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}

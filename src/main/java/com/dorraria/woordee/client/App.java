/*
 * Sets up SealUserInfoManager when the application starts, before any activity runs, and offers a
 * lookup of the installed package's version name.
 */
package com.dorraria.woordee.client;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SealUserInfoManager.init(this);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty name instead of the checked exception.
            return "";
        }
    }
}

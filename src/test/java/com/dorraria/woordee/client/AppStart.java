/*
 * Follows the chain of screen launches. Each opened screen is built and set up with the intent
 * that opened it. The loop stops when a screen starts nothing within 50 rounds, which is 5 seconds
 * of looper time.
 */
package com.dorraria.woordee.client;

import android.app.Activity;
import android.content.Intent;

import com.dorraria.woordee.client.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a fresh install would: launches SplashActivity, the launcher, under Robolectric,
 * runs the main looper through the splash's delays and prints each screen that opens. It is kept
 * out of the test run; README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Started " + screen.getClass().getSimpleName());
        for (Intent next; (next = Screens.nextStarted(screen, 50)) != null; ) {
            // The intent names its target only as a class-name string, so the class is loaded by
            // name and checked to be an Activity before it can be built.
            Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println(screen.getClass().getSimpleName() + " opened " + opened.getSimpleName());
            screen = Robolectric.buildActivity(opened, next).setup().get();
        }
    }
}

package com.dorraria.woordee.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import appserver.AppServer;

/**
 * What the screen tests share: the server stand-in, the "config" preferences and the main looper.
 */
public final class Screens {
    private Screens() {
    }

    /** A new server stand-in with the sample users, on a free port, which the app is pointed at. */
    public static AppServer serve() throws IOException {
        AppServer server = new AppServer(0, Paths.get("stubs/server/users.txt"));
        config().edit().putString("server", server.address()).commit();
        return server;
    }

    public static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper, 100 ms of its clock a round, while the background threads answer; gives
     * the first activity that the given one starts, or null when it starts none in that many rounds.
     */
    public static Intent nextStarted(Activity activity, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }
}

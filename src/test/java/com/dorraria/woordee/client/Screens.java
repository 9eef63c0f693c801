/*
 * Helpers shared by the Robolectric screen tests. serve and answer each start a local HTTP server
 * and write its address into the "server" preference, which SealAction reads when it is created,
 * so they must run before the screen under test is built. nextStarted advances the paused main
 * looper in steps and sleeps between them, so replies that worker threads post to it get
 * delivered.
 */
package com.dorraria.woordee.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Function;

import appserver.AppServer;

/**
 * What the screen tests share: the server stand-in, the "config" preferences and the main looper.
 */
public final class Screens {
    private Screens() {
    }

    /** A new server stand-in with the sample users, on a free port, which the app is pointed at. */
    public static AppServer serve() throws IOException {
        // Port 0 asks the system for any free port.
        AppServer server = new AppServer(0, Paths.get("stubs/server/users.txt"));
        config().edit().putString("server", server.address()).commit();
        return server;
    }

    /**
     * A server that answers each request with HTTP 200 and the reply given for its path, which the
     * app is pointed at.
     */
    public static HttpServer answer(Function<String, String> replies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply depends only on the request path, for example "/agreements"; the method
            // and the form are ignored.
            byte[] body = replies.apply(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The trailing slash matters, because SealAction appends paths such as "friends" directly
        // to this address.
        config().edit().putString("server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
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
            // Moves the paused looper's clock forward so posted and delayed callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // Gives real time to the worker threads, which the looper's clock does not move, so
            // they can finish their HTTP calls and post their results.
            Thread.sleep(20);
        }
        return null;
    }
}

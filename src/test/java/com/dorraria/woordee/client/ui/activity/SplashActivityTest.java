package com.dorraria.woordee.client.ui.activity;

import static com.dorraria.woordee.client.Screens.config;
import static com.dorraria.woordee.client.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.Screens;
import com.dorraria.woordee.client.server.SealAction;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Launches with a saved phone and password, finishes the bridge page's load and plays the page:
     * it posts a token through jsFunc, then its script answers with another.
     */
    private static SplashActivity logIn(String phone, String password) {
        return logIn(phone, password, "\"bridge-token\"");
    }

    /** The same with the script's result as evaluateJavascript hands it on: JSON. */
    private static SplashActivity logIn(String phone, String password, String scriptResult) {
        config().edit().putString("loginphone", phone).putString("loginpassword", password).commit();
        SplashActivity splash = launch();
        WebView webview = (WebView) splash.findViewById(R.id.webview);
        // the bridge script waits for the page
        assertNull(shadowOf(webview).getLastEvaluatedJavascriptCallback());
        shadowOf(webview).getWebViewClient().onPageFinished(webview, shadowOf(webview).getLastLoadedUrl());
        ((SplashActivity.NativeApis) shadowOf(webview).getJavascriptInterface("jsFunc")).postMessage("{\"token\":\"posted-token\"}");
        shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue(scriptResult);
        return splash;
    }

    private static void assertOpens(Class<?> screen, SplashActivity splash) throws Exception {
        Intent next = nextStarted(splash, 100);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedCredentialsLogInConnectAndStoreTheFriends() throws Exception {
        SplashActivity splash = logIn("13800000001", "alice-pass");
        assertEquals("bridge-token", splash.ALiToken);
        assertOpens(MainActivity.class, splash);
        assertEquals("alice", config().getString("loginid", ""));
        assertEquals("Alice", config().getString("loginnickname", ""));
        assertFalse(config().getString("app_token", "").isEmpty());

        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("alice.db", Context.MODE_PRIVATE, null);
        String friends = "";
        for (int i = 0; i < 100 && friends.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Cursor cursor = db.rawQuery("SELECT id, name FROM friends ORDER BY id", null);
            while (cursor.moveToNext()) {
                friends += cursor.getString(0) + "=" + cursor.getString(1) + " ";
            }
            cursor.close();
        }
        assertEquals("bob=Bob carol=Carol ", friends);
    }

    @Test
    public void aCachedAppTokenIsRefreshed() throws Exception {
        String appToken = new SealAction(RuntimeEnvironment.getApplication())
                .login("13800000002", "bob-pass", "pwd", "").getData().getApp_token();
        config().edit().putString("app_token", appToken).commit();
        assertOpens(MainActivity.class, launch());
        assertEquals("bob", config().getString("loginid", ""));
    }

    @Test
    public void withNothingSavedTheLoginScreenOpensAfterAboutOnePointSixSeconds() throws Exception {
        SplashActivity splash = launch();
        assertNull(nextStarted(splash, 15));
        assertOpens(TopActivity.class, splash);
    }

    @Test
    public void aStaleImTokenIsReplacedByAFreshOne() throws Exception {
        assertOpens(MainActivity.class, logIn("13800000003", "carol-pass"));
        assertEquals("carol", config().getString("loginid", ""));
    }

    @Test
    public void withoutAStringFromTheScriptTheTokenThatThePagePostedIsSent() throws Exception {
        SplashActivity splash = logIn("13800000001", "alice-pass", "null");
        assertEquals("posted-token", splash.ALiToken);
        assertOpens(MainActivity.class, splash);
    }

    @Test
    public void anImTokenRefusedTwiceOrNotRenewedOpensTheLoginScreen() throws Exception {
        String refused = "{\"code\":1,\"data\":{\"token\":\"not-an-im-token\"}}";
        String[] renewal = {refused};
        HttpServer refusing = Screens.answer(path -> path.endsWith("get_token") ? renewal[0] : refused);
        try {
            assertOpens(TopActivity.class, logIn("13800000001", "alice-pass"));
            renewal[0] = "{\"code\":0}";
            assertOpens(TopActivity.class, logIn("13800000001", "alice-pass"));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void aWrongPasswordOpensTheLoginScreen() throws Exception {
        assertOpens(TopActivity.class, logIn("13800000001", "wrong"));
    }

    @Test
    public void failures() throws Exception {
        // a failed request whose reply carries the server's message
        config().edit().putString("app_token", "unknown").commit();
        assertOpens(TopActivity.class, launch());

        // a failed request without a reply: the splash stays
        server.stop();
        SplashActivity splash = launch();
        assertNull(nextStarted(splash, 40));
        assertFalse(splash.isFinishing());

        // offline: a toast, and the splash stays
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splash = logIn("13800000001", "alice-pass");
        assertEquals(splash.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(splash, 20));
    }
}

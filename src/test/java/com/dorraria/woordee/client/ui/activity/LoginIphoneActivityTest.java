/*
 * Drives the phone login screen against a local AppServer that has the sample users. setUp fills
 * both fields and taps sign-in before each test, so every test begins with the terms dialog on its
 * way, and termsDialog waits for it. The tests cover agreeing, disagreeing, and an agreements
 * reply that is not JSON.
 */
package com.dorraria.woordee.client.ui.activity;

import static com.dorraria.woordee.client.Screens.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.Screens;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginIphoneActivityTest {
    private AppServer server;
    private LoginIphoneActivity login;

    @Before
    public void setUp() throws Exception {
        // Started first so the preference points at this server before the activity, and the
        // SealAction it makes, are built.
        server = Screens.serve();
        login = Robolectric.buildActivity(LoginIphoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.de_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.de_login_password)).setText("alice-pass");
        login.findViewById(R.id.de_login_sign).performClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The terms dialog, once the agreements have come from the server and it has shown itself. */
    private static Dialog termsDialog() throws InterruptedException {
        // Waits up to 200 rounds of 20 ms, about 4 seconds of real time, for the worker's HTTP
        // call. Each round idles the main looper so the posted reply is delivered.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingSavesTheCredentialsAndHandsOnToTheSplash() throws Exception {
        Dialog dialog = termsDialog();
        TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);
        assertTrue(msg.getText().toString().startsWith("Terms of use"));
        // The agreements arrive as HTML; no "<p>" left in the text means the dialog shows them
        // rendered rather than as markup.
        assertFalse(msg.getText().toString().contains("<p>"));

        dialog.findViewById(R.id.de_agree).performClick();
        assertEquals("13800000001", config().getString("loginphone", ""));
        assertEquals("alice-pass", config().getString("loginpassword", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementsThatAreNotJsonLeaveTheDialogHidden() throws Exception {
        Dialog shown = termsDialog();
        // Points the "server" preference at a server whose every reply is an HTML page, before the
        // second tap. The setUp server is still stopped in tearDown.
        HttpServer broken = Screens.answer(path -> "<html>Service unavailable</html>");
        try {
            login.findViewById(R.id.de_login_sign).performClick();
            // About one second for the second fetch; had a dialog been shown, getLatestDialog
            // would now return a new one.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Still the first dialog, so the second tap showed none.
            assertSame(shown, ShadowDialog.getLatestDialog());
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void disagreeingOnlyClosesTheDialog() throws Exception {
        Dialog dialog = termsDialog();
        dialog.findViewById(R.id.de_disagree).performClick();
        assertFalse(dialog.isShowing());
        // The empty default coming back means nothing was saved.
        assertEquals("", config().getString("loginphone", ""));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}

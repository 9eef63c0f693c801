package com.dorraria.woordee.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.woordee.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
    private static TopActivity launch(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopActivity.class);
        if (extra != null) {
            intent.putExtra(extra, true);
        }
        return Robolectric.buildActivity(TopActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDescriptionWithTheVersionAndTheButtonOpensTheLoginScreen() {
        TopActivity top = launch(null);
        TextView des = (TextView) top.findViewById(R.id.des_tv);
        assertEquals(top.getString(R.string.top_des) + "1.0.0", des.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // the button after the description, whose onClick is registerLoginHandler
        ((ViewGroup) des.getParent()).getChildAt(1).performClick();
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(LoginIphoneActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(top.isFinishing());
    }

    @Test
    public void eachExtraShowsItsDialogAndOkClosesIt() {
        String[][] cases = {{"kickedByOtherClient", "Your account has logged in on another device."},
                {"CONN_USER_BLOCKED", "Your account has been blocked."}};
        for (String[] c : cases) {
            launch(c[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView message = (TextView) ((ViewGroup) dialog.findViewById(R.id.ok).getParent()).getChildAt(0);
            assertEquals(c[1], message.getText().toString());
            dialog.findViewById(R.id.ok).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}

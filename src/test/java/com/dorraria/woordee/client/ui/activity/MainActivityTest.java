/*
 * Checks the main screen's "+" menu. Each row must start its screen with the right createGroup
 * flag and close the menu, a second tap on "+" must close it, and the menu's screens must take
 * their head titles from the manifest.
 */
package com.dorraria.woordee.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraria.woordee.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Taps "+" on a new main screen and gives the menu that opened. */
    private static PopupWindow openMenu(MainActivity main) {
        main.findViewById(R.id.seal_more).performClick();
        // Robolectric records shown popups on the application's shadow, which returns the latest
        // one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void eachRowOfThePlusMenuOpensItsScreen() {
        // The three arrays line up by index: row i must open screens[i] with createGroup[i]. For
        // example, re_addfriends opens SelectFriendsActivity with true, and re_chatroom opens the
        // same screen with false.
        int[] rows = {R.id.re_addfriends, R.id.re_chatroom, R.id.re_scanner};
        Class<?>[] screens = {SelectFriendsActivity.class, SelectFriendsActivity.class, SearchFriendActivity.class};
        boolean[] createGroup = {true, false, false};
        for (int i = 0; i < rows.length; i++) {
            // A new main screen for each row, so an intent started by an earlier row cannot be
            // read as this row's.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            PopupWindow menu = openMenu(main);
            menu.getContentView().findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // getBooleanExtra defaults to false, so the re_chatroom and re_scanner rows pass
            // whether they set the extra to false or leave it out.
            assertEquals(createGroup[i], next.getBooleanExtra("createGroup", false));
            assertFalse(menu.isShowing());
        }
    }

    @Test
    public void aSecondTapClosesTheMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopupWindow menu = openMenu(main);
        main.findViewById(R.id.seal_more).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void theMenusScreensShowTheirTitles() {
        // BaseActivity copies each activity's title into the head, so these strings are the
        // manifest labels.
        View head = Robolectric.buildActivity(SelectFriendsActivity.class).setup().get().findViewById(R.id.layout_head);
        assertEquals("Select friends", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
        head = Robolectric.buildActivity(SearchFriendActivity.class).setup().get().findViewById(R.id.layout_head);
        assertEquals("Add a friend", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
    }
}

package com.dorraria.woordee.client.ui.activity;

/**
 * A screen of the main menu; its title comes from the manifest. What it would list is not part of
 * this app yet.
 */
public class SearchFriendActivity extends BaseActivity {
}

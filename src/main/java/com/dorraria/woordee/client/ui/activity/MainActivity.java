/*
 * Shows the main layout and gives the "+" button's view to one MorePopWindow made at creation.
 * That window anchors the menu to the button, and MainActivityTest shows that a second tap closes
 * it.
 */
package com.dorraria.woordee.client.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.ui.widget.MorePopWindow;

/**
 * The screen after login; its "+" button opens and closes the menu of new chats and friends.
 */
public class MainActivity extends BaseActivity {
    private MorePopWindow morePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Made once, so every tap uses the same window.
        morePopWindow = new MorePopWindow(this);
        findViewById(R.id.seal_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopWindow.showPopupWindow(v);
            }
        });
    }
}

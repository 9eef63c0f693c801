/*
 * Gives every screen the same frame and a request helper. onCreate inflates the base layout, keeps
 * its head and container, makes a SealAction, and registers the activity with AppManager. The
 * overridden setContentView then puts a subclass's layout inside the container, so subclasses must
 * call super.onCreate before it. Subclasses send work through request and override the three
 * callbacks, which do nothing here.
 */
package com.dorraria.woordee.client.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.woordee.AppManager;
import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.server.SealAction;
import com.dorraria.woordee.client.server.network.async.AsyncTaskManager;
import com.dorraria.woordee.client.server.network.async.OnDataListener;
import com.dorraria.woordee.client.server.network.http.HttpException;

/**
 * Every screen: a head with the screen's title above a content area that holds the screen's layout,
 * and requests to the app server through AsyncTaskManager.
 */
public class BaseActivity extends Activity implements OnDataListener {
    protected Context mContext;
    protected SealAction action;
    private View mHeadLayout;
    private ViewGroup mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super's version because this class's own override only inflates into the
        // container, which does not exist yet.
        super.setContentView(R.layout.activity_base);
        mHeadLayout = findViewById(R.id.layout_head);
        mContentLayout = findViewById(R.id.layout_container);
        mContext = this;
        action = new SealAction(this);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Puts the screen's layout into the content area, below the head.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Passing the container as parent attaches the layout to it. Before onCreate has run, the
        // container is null and the layout would not be attached.
        getLayoutInflater().inflate(layoutResID, mContentLayout);
    }

    public void setHeadVisibility(int visibility) {
        mHeadLayout.setVisibility(visibility);
    }

    /**
     * Activity passes its title here when it is set, including the manifest label after creation,
     * so the head's title always matches the activity's title.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void request(int requestCode) {
        // Both forms make this activity the listener, so its overrides receive requestCode back on
        // the main thread.
        AsyncTaskManager.getInstance(this).request(requestCode, this);
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        AsyncTaskManager.getInstance(this).request(requestCode, isCheckNetwork, this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // A subclass that sends requests must override this; otherwise onSuccess receives null.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }
}

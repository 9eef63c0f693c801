/*
 * Lazily creates one shared instance whose only task is to tell RongIMClient's instance how many
 * days of offline messages to keep.
 */
package com.dorraria.woordee.client;

import io.rong.imlib.RongIMClient;

/**
 * The app's settings for the IM service.
 */
public class SealAppContext {
    /** How many days the IM service keeps this user's offline messages. */
    private static final int OFFLINE_MESSAGE_DAYS = 7;
    private static SealAppContext instance;

    /**
     * The synchronized getter keeps two threads from each creating an instance on first use.
     */
    public static synchronized SealAppContext getInstance() {
        if (instance == null) {
            instance = new SealAppContext();
        }
        return instance;
    }

    public void setOfflineMessageDuration() {
        RongIMClient.getInstance().setOfflineMessageDuration(OFFLINE_MESSAGE_DAYS);
    }
}

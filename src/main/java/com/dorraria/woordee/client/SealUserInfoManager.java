/*
 * Keeps one process-wide holder of the session token and a per-user SQLite database of friends.
 * App.onCreate creates it. openDB must run before getAllUserInfo, because the fetched rows are
 * written through the database it opens. getAllUserInfo passes this object to AsyncTaskManager as
 * the listener. doInBackground fetches the friends on a worker thread, onSuccess inserts them on
 * the main thread, and a failure is only logged.
 */
package com.dorraria.woordee.client;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorraria.woordee.client.server.SealAction;
import com.dorraria.woordee.client.server.network.async.AsyncTaskManager;
import com.dorraria.woordee.client.server.network.async.OnDataListener;
import com.dorraria.woordee.client.server.network.http.HttpException;
import com.dorraria.woordee.client.server.utils.NLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in user's session token and the database of the user's friends.
 */
public class SealUserInfoManager implements OnDataListener {
    private static final String TAG = "SealUserInfoManager";
    private static final int GET_FRIENDS = 1;
    private static SealUserInfoManager instance;
    private final Context mContext;
    /**
     * Null until openDB runs; onSuccess writes through it.
     */
    private SQLiteDatabase db;
    /** The app server's token for the logged-in user, sent with the requests that need a session. */
    public String app_token;

    private SealUserInfoManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        // Keeps the application context, so the holder does not keep an activity alive. Calling
        // init again replaces the instance and its token.
        instance = new SealUserInfoManager(context.getApplicationContext());
    }

    public static SealUserInfoManager getInstance() {
        return instance;
    }

    /**
     * Opens the database of the user whose loginid is saved.
     */
    public void openDB() {
        String userId = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginid", "");
        // Each login id gets its own file: a saved loginid of u42 opens u42.db, so each user on
        // the device has a separate friends table.
        db = mContext.openOrCreateDatabase(userId + ".db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS friends (id TEXT PRIMARY KEY, name TEXT, portrait TEXT)");
    }

    /**
     * Fetches the user's friends from the server and stores them in the database that openDB opened.
     */
    public void getAllUserInfo() {
        AsyncTaskManager.getInstance(mContext).request(GET_FRIENDS, this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        return new SealAction(mContext).getFriends();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        JSONArray friends = (JSONArray) result;
        for (int i = 0; i < friends.length(); i++) {
            JSONObject friend = friends.optJSONObject(i);
            // INSERT OR REPLACE keyed on id means a second fetch updates a friend's name and
            // portrait instead of failing on a duplicate. A missing field is stored as the empty
            // string that optString gives.
            db.execSQL("INSERT OR REPLACE INTO friends (id, name, portrait) VALUES (?, ?, ?)", new Object[]{
                    friend.optString("id"), friend.optString("nickname"), friend.optString("avatar")});
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        NLog.e(TAG, "friends not fetched, state=" + state);
    }
}

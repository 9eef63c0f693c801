/*
 * Runs a listener's doInBackground on a pooled worker thread and posts onSuccess or onFailure back
 * to the main looper, so the listener handles results only on the main thread. One instance is
 * kept per application context. The optional network check fails a request at once, without
 * starting any work.
 */
package com.dorraria.woordee.client.server.network.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorraria.woordee.client.server.network.http.HttpException;
import com.dorraria.woordee.client.server.utils.CommonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request's doInBackground on a worker thread and hands its outcome to the main thread.
 */
public class AsyncTaskManager {
    /** The state given to onFailure when the network check finds no network. */
    public static final int NETWORK_UNAVAILABLE = -1;
    private static AsyncTaskManager instance;
    private final Context mContext;
    /**
     * A cached pool starts a new thread when none is idle, so requests run side by side and can
     * finish in any order; requestCode tells their outcomes apart.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AsyncTaskManager(Context context) {
        mContext = context;
    }

    public static synchronized AsyncTaskManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // All callers in one process share the same application context, so one instance is
        // normally reused; a different context replaces it.
        if (instance == null || instance.mContext != app) {
            instance = new AsyncTaskManager(app);
        }
        return instance;
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, false, listener);
    }

    public void request(final int requestCode, boolean isCheckNetwork, final OnDataListener listener) {
        if (isCheckNetwork && !CommonUtils.isNetworkConnected(mContext)) {
            // Called directly rather than posted, so onFailure runs on the thread that called
            // request, with a null result.
            listener.onFailure(requestCode, NETWORK_UNAVAILABLE, null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id argument is always null on this path. Only an HttpException leads to
                    // onFailure.
                    final Object result = listener.doInBackground(requestCode, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(requestCode, result);
                        }
                    });
                } catch (final HttpException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception's status and parsed reply become onFailure's state and
                            // result.
                            listener.onFailure(requestCode, e.getStatusCode(), e.getReply());
                        }
                    });
                }
            }
        });
    }
}

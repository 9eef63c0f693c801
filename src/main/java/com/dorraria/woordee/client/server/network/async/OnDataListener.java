/*
 * The callbacks of one request. AsyncTaskManager calls doInBackground on a worker thread, then
 * onSuccess with its result, or onFailure with the status, on the main thread, passing the same
 * requestCode to each.
 */
package com.dorraria.woordee.client.server.network.async;

import com.dorraria.woordee.client.server.network.http.HttpException;

/**
 * A request of AsyncTaskManager: the work runs off the main thread, its outcome comes on it.
 */
public interface OnDataListener {
    Object doInBackground(int requestCode, String id) throws HttpException;

    void onSuccess(int requestCode, Object result);

    /**
     * @param result the reply that the failed request carried, or null when it was not sent
     */
    void onFailure(int requestCode, int state, Object result);
}

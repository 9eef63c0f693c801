/*
 * Carries a failed request's HTTP status and its parsed reply, so AsyncTaskManager can pass both
 * to onFailure as state and result.
 */
package com.dorraria.woordee.client.server.network.http;

/**
 * A request that failed: its HTTP status (0 when no reply came) and the reply it carried.
 */
public class HttpException extends Exception {
    private final int statusCode;
    private final Object reply;

    public HttpException(int statusCode, Object reply) {
        // The message names only the status, for example "HTTP status 500".
        super("HTTP status " + statusCode);
        this.statusCode = statusCode;
        this.reply = reply;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getReply() {
        return reply;
    }
}

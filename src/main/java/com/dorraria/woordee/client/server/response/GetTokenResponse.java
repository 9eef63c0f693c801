/*
 * Reads a token reply's code and, when "data" is an object, the token inside it. The JSON is read
 * only once, in the constructor.
 */
package com.dorraria.woordee.client.server.response;

import org.json.JSONObject;

/**
 * The server's reply to a request for a fresh IM token.
 */
public class GetTokenResponse {
    private final int code;
    private final ResultEntity data;

    public GetTokenResponse(JSONObject json) {
        // optInt gives 0 when "code" is missing or not a number, so a reply that was not JSON
        // shows code 0.
        code = json.optInt("code");
        JSONObject result = json.optJSONObject("data");
        // Null when the reply has no "data" object, so callers check getData before calling
        // getToken.
        data = result == null ? null : new ResultEntity(result.optString("token"));
    }

    public int getCode() {
        return code;
    }

    public ResultEntity getData() {
        return data;
    }

    public static class ResultEntity {
        private final String token;

        ResultEntity(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}

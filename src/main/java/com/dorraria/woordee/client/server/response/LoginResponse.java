/*
 * Reads a login or refresh reply. The constructor copies out code and msg, while the user fields
 * stay in the "data" object and are looked up on each getter call.
 */
package com.dorraria.woordee.client.server.response;

import org.json.JSONObject;

/**
 * The server's reply to a login or a token refresh.
 */
public class LoginResponse {
    private final int code;
    private final String msg;
    private final ResultEntity data;

    public LoginResponse(JSONObject json) {
        code = json.optInt("code");
        // With a null fallback, a reply without "msg" gives null rather than an empty string.
        msg = json.optString("msg", null);
        JSONObject result = json.optJSONObject("data");
        // Null when "data" is absent or not an object, as with the empty object SealAction makes
        // from a body that is not JSON.
        data = result == null ? null : new ResultEntity(result);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultEntity getData() {
        return data;
    }

    public static class ResultEntity {
        /**
         * Kept as given, so a getter for a field missing from the reply returns the empty string
         * that optString gives.
         */
        private final JSONObject json;

        ResultEntity(JSONObject json) {
            this.json = json;
        }

        /** The IM token. */
        public String getToken() {
            return json.optString("token");
        }

        public String getApp_token() {
            return json.optString("app_token");
        }

        public String getNickname() {
            return json.optString("nickname");
        }

        public String getAvatar() {
            return json.optString("avatar");
        }

        public String getId() {
            return json.optString("id");
        }

        public String getEmail() {
            return json.optString("email");
        }

        public String getMobile() {
            return json.optString("mobile");
        }
    }
}

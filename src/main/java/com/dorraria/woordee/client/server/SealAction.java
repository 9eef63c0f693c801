/*
 * Sends form-encoded POST requests to the app server and turns each reply into the type its
 * request returns. Every public request goes through post, which builds the address from the
 * configured server plus a path, writes the form, reads the body, and parses it as JSON. A Reply
 * lambda then picks the result out of the parsed object or the raw body. Session-bound requests
 * add the token held by SealUserInfoManager, so App must have set that manager up and a login must
 * have stored app_token.
 */
package com.dorraria.woordee.client.server;

import android.content.Context;

import com.dorraria.woordee.client.SealUserInfoManager;
import com.dorraria.woordee.client.server.network.http.HttpException;
import com.dorraria.woordee.client.server.response.GetTokenResponse;
import com.dorraria.woordee.client.server.response.LoginResponse;
import com.dorraria.woordee.client.server.utils.NLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app server's requests. Each runs on the calling thread and throws HttpException, carrying the
 * reply read as the type the request returns, when the server does not answer HTTP 200.
 */
public class SealAction {
    /**
     * The app server, on the bridge page's domain; the "server" entry of the "config" preferences
     * points the app at another one.
     */
    public static final String DEFAULT_SERVER = "https://www.app.example/api/app/";
    private static final String TAG = "SealAction";
    private final String server;

    public SealAction(Context context) {
        // The preference is read once per instance, so a change to "server" applies only to
        // SealAction objects made after it; BaseActivity makes one per screen.
        server = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("server", DEFAULT_SERVER);
    }

    /**
     * @param type        how the user logs in ("pwd": by phone and password)
     * @param bridgeToken the bridge page's token, which the server checks with its issuer
     */
    public LoginResponse login(String phone, String password, String type, String bridgeToken) throws HttpException {
        return post("login", "phone=" + encode(phone) + "&password=" + encode(password) + "&type=" + encode(type)
                + "&token=" + encode(bridgeToken), (json, body) -> new LoginResponse(json));
    }

    public LoginResponse refreshToken(String appToken) throws HttpException {
        return post("refresh_token", "app_token=" + encode(appToken), (json, body) -> new LoginResponse(json));
    }

    /** A fresh IM token for the logged-in user. */
    public GetTokenResponse getToken() throws HttpException {
        return post("get_token", session(), (json, body) -> new GetTokenResponse(json));
    }

    /** The logged-in user's friends: id, nickname and avatar each. */
    public JSONArray getFriends() throws HttpException {
        // optJSONArray gives null when the reply has no "data" array.
        return post("friends", session(), (json, body) -> json.optJSONArray("data"));
    }

    /** The reply's body as it came: its "data" is the agreements' HTML text. */
    public String getAgreements() throws HttpException {
        // Sends an empty form, and unlike the others returns the raw body text rather than a
        // parsed value.
        return post("agreements", "", (json, body) -> body);
    }

    /** Reads the reply: its body parsed (empty when the body is not JSON), and the body itself. */
    private interface Reply<T> {
        T read(JSONObject json, String body);
    }

    private String session() {
        // Reads app_token at call time, so a token stored after this object was made is still
        // sent. A null token goes out as an empty value.
        return "app_token=" + encode(SealUserInfoManager.getInstance().app_token);
    }

    private static String encode(String value) {
        try {
            // The catch only satisfies the checked UnsupportedEncodingException this overload
            // declares; UTF-8 is a charset every Java platform has.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> T post(String path, String form, Reply<T> reply) throws HttpException {
        // Status stays 0 and the body stays empty when the connection or the write fails, so such
        // a failure ends in an HttpException with status 0.
        int status = 0;
        String body = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream for 4xx and 5xx codes, so the error
            // stream is read for those instead. The error stream can be null when the server sent
            // no body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies up to 4096 bytes at a time until read reports the end of the stream with
                // -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                body = bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            // The failure is only logged. Whatever status and body hold at this point decide the
            // outcome below; for example, a failed connect leaves status 0 and ends in an
            // HttpException.
            NLog.e(TAG, path + ": " + e);
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // A body that is not JSON, such as an HTML error page, becomes an empty object, so the
            // Reply still has something to read and its opt lookups give their defaults.
            json = new JSONObject();
        }
        if (status != HttpURLConnection.HTTP_OK) {
            // Any status other than 200, including 201 or 204, counts as a failure. The Reply
            // still reads the body, so onFailure receives the server's message through getReply.
            throw new HttpException(status, reply.read(json, body));
        }
        return reply.read(json, body);
    }
}

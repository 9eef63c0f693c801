/*
 * Decides at launch whether the user goes to the main screen or the login screen. onCreate reads
 * saved credentials and app_token from the "config" preferences. With phone and password saved, it
 * first waits for a bridge page in a WebView to supply ALiToken, then logs in. With only a cached
 * app_token it refreshes that token, and with neither it opens TopActivity after 800 ms.
 * doInBackground turns each request code into an action call, and onSuccess stores the returned
 * profile, connects RongIM with the returned token and opens MainActivity; rejected steps fall
 * back to TopActivity.
 */
package com.dorraria.woordee.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorraria.woordee.AppManager;
import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.SealAppContext;
import com.dorraria.woordee.client.SealUserInfoManager;
import com.dorraria.woordee.client.server.network.http.HttpException;
import com.dorraria.woordee.client.server.response.GetTokenResponse;
import com.dorraria.woordee.client.server.response.LoginResponse;
import com.dorraria.woordee.client.server.utils.CommonUtils;
import com.dorraria.woordee.client.server.utils.NLog;
import com.dorraria.woordee.client.server.utils.NToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private Context context;
    private Handler handler = new Handler();
    /**
     * Shared by onSuccess and the RongIM callbacks; each batch of puts ends in a commit.
     */
    private SharedPreferences.Editor editor;
    String cacheToken, phoneString, passwordString;
    /**
     * Request codes passed to request and switched on in doInBackground, onSuccess and onFailure,
     * so they must stay distinct.
     */
    private static final int LOGIN = 5;
    private static final int GET_TOKEN = 6;
    private static final int REFRESHTOKEN = 7;
    private String loginToken;
    private WebView webview;
    /**
     * Starts empty and is sent with the LOGIN call. The bridge page sets it either through
     * jsFunc.postMessage or through the result of its refreshToken().
     */
    String ALiToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setHeadVisibility(View.GONE);
        // Must run before refreshToken below, which sets this WebView's client.
        initWebView();
        context = this;
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        cacheToken = sp.getString("app_token", "");
        phoneString = sp.getString("loginphone", "");
        passwordString = sp.getString("loginpassword", "");
        // Saved phone and password take priority over a cached app_token. Empty strings are the
        // getString defaults for missing keys.
        if(!phoneString.equals("") && !passwordString.equals("")){
            if(ALiToken.equals("")){
                // Waits for the bridge page before logging in, so LOGIN is requested from the
                // WebView callback rather than here.
                refreshToken();
            }else{
                request(LOGIN, true);
            }
        }else{
            // No credentials but a cached app_token: ask the server to refresh it. The answer is
            // handled in onSuccess as the same LoginResponse that LOGIN returns.
            if (!TextUtils.isEmpty(cacheToken)) {
                request(REFRESHTOKEN, true);
            }else{
                // Nothing saved: show the splash for 800 ms, then open TopActivity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToLogin();
                    }
                }, 800);
            }

        }

    }

    /**
     * Maps the request code to the matching action call, using the fields set in onCreate. An
     * unknown code returns null.
     */
    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case LOGIN:
                return action.login(phoneString,
                        passwordString, "pwd", ALiToken);
            case GET_TOKEN:
                return action.getToken();
            case REFRESHTOKEN:
                return action.refreshToken(cacheToken);
        }
        return null;
    }

    /**
     * A null result does nothing and leaves the splash on screen. LOGIN and REFRESHTOKEN share one
     * branch, reading a LoginResponse where code 1 means accepted.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        NLog.i("onSuccess", "requestCode=" + requestCode);
        if (result != null) {
            switch (requestCode) {
                case REFRESHTOKEN:
                case LOGIN:
                    LoginResponse loginResponse = (LoginResponse) result;
                    NLog.i("login", "loginResponse.getCode()=" + loginResponse.getCode());
                    if (loginResponse.getCode() == 1) {
                        loginToken = loginResponse.getData().getToken();
                        // Keeps app_token in SealUserInfoManager for this session, as well as in
                        // preferences below.
                        SealUserInfoManager.getInstance().app_token = loginResponse.getData().getApp_token();
                        final String nickName = loginResponse.getData().getNickname();
                        final String portraitUri = loginResponse.getData().getAvatar();
                        editor.putString("loginnickname", nickName);
                        editor.putString("loginPortrait", portraitUri);
                        editor.putString("logintrid", loginResponse.getData().getId());
                        editor.putString("loginEmail", loginResponse.getData().getEmail());
                        editor.putString("loginMobile", loginResponse.getData().getMobile());
                        editor.putString("app_token", loginResponse.getData().getApp_token());
                        // commit writes synchronously, so the profile is stored before the
                        // connection starts.
                        editor.commit();

                        NLog.e("connect", "loginToken received");
                        // An empty token or the literal "[]" cannot be used to connect, so the
                        // user is sent to login.
                        if (!TextUtils.isEmpty(loginToken) && !loginToken.equals("[]")) {
                            RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    NLog.e("connect", "onTokenIncorrect LOGIN");
                                    // A rejected token gets one retry: reGetToken fetches a new
                                    // one through GET_TOKEN. That branch's own onTokenIncorrect
                                    // goes to login instead of retrying again.
                                    reGetToken();
                                }

                                @Override
                                public void onSuccess(String userid) {
                                    NLog.e("connect", "onSuccess userid:" + userid);
                                    editor.putString("loginid", userid);
                                    editor.commit();
                                    // openDB comes before the user info refresh below. The RongIM
                                    // user cache is seeded with the id, nickname and avatar from
                                    // this response.
                                    SealUserInfoManager.getInstance().openDB();
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userid, nickName, Uri.parse(portraitUri)));
                                    SealUserInfoManager.getInstance().getAllUserInfo();
                                    SealAppContext.getInstance().setOfflineMessageDuration();
                                    goToMain();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorcode) {
                                    NLog.e("connect", "onError errorcode:" + errorcode.getValue());
                                    goToLogin();
                                }
                            });
                        } else {
                            goToLogin();
                        }
                    } else {
                        goToLogin();
                    }
                    break;
                // Unlike the login branch, this branch stores no profile and does not seed the
                // RongIM user cache; it saves only loginid.
                case GET_TOKEN:
                    GetTokenResponse getTokenResponse = (GetTokenResponse) result;
                    if (getTokenResponse.getCode() == 1) {
                        String GetToken = getTokenResponse.getData().getToken();
                        if (!TextUtils.isEmpty(GetToken) && !GetToken.equals("[]")) {
                            RongIM.connect(GetToken, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    Log.e(TAG, "reToken Incorrect");
                                    goToLogin();
                                }

                                @Override
                                public void onSuccess(String userid) {
                                    NLog.e("connect", "onSuccess userid:" + userid);
                                    editor.putString("loginid", userid);
                                    editor.commit();
                                    SealUserInfoManager.getInstance().openDB();
                                    SealUserInfoManager.getInstance().getAllUserInfo();
                                    SealAppContext.getInstance().setOfflineMessageDuration();
                                    goToMain();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorcode) {
                                    goToLogin();
                                }
                            });
                        } else {
                            goToLogin();
                        }
                    } else {
                        goToLogin();
                    }
                    break;
            }

        }
    }
    private void reGetToken() {
        request(GET_TOKEN);
    }
    /**
     * With no network, only a toast is shown and no navigation happens. For LOGIN and REFRESHTOKEN
     * the result is read as a LoginResponse, and login opens only when that response carries a
     * non-empty message.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        if (!CommonUtils.isNetworkConnected(mContext)) {
            NToast.shortToast(mContext, getString(R.string.network_not_available));
            return;
        }
        switch (requestCode) {
            case LOGIN:
            case REFRESHTOKEN:
                LoginResponse response = (LoginResponse) result;
                if (response.getMsg() != null && !response.getMsg().equals("")) {
                    goToLogin();
                }
                break;

            case GET_TOKEN:
                // Falls through to default, which only breaks.
                goToLogin();
            default:
                break;
        }
    }
    /**
     * KITKAT is the API level that evaluateJavascript in refreshToken needs. This enables
     * JavaScript, starts loading the bridge page and exposes NativeApis to it as jsFunc; the load
     * finishes asynchronously.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    void initWebView(){
        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.loadUrl("https://www.app.example/api/app/bridge.html");
        webview.addJavascriptInterface(new NativeApis(webview), "jsFunc");
    }
    /**
     * Replaces the WebView's client each time it is called. The LOGIN request happens only after
     * the page finishes loading and its script answers.
     */
    void refreshToken(){
        // Runs once the bridge page has loaded, so that its refreshToken() is there to answer.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webview.evaluateJavascript("javascript:refreshToken()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        NLog.e("splash","value received");
                        // The result comes JSON-encoded: a string is the token; anything else keeps
                        // the one that the page posted through jsFunc.
                        try {
                            Object token = new JSONTokener(value).nextValue();
                            if (token instanceof String) {
                                ALiToken = (String) token;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Login goes ahead even if parsing failed, using whatever ALiToken holds,
                        // possibly still empty.
                        request(LOGIN, true);
                    }
                });

            }
        });
    }
    /**
     * Exposed to the page as jsFunc. Script calls its annotated methods on a WebView thread, not
     * the main thread.
     */
    class NativeApis {
        private WebView mWebView;
        public NativeApis(WebView webView) {
            mWebView = webView;
        }
        /**
         * Expects a JSON object with a "token" key. Malformed input or a missing key is logged and
         * leaves ALiToken unchanged.
         */
        @JavascriptInterface
        public void postMessage(String str) {
            NLog.i("Bridge", "postMessage received");
            try {
                JSONObject obj = new JSONObject(str);
                ALiToken = obj.getString("token");
                NLog.i("Bridge", "ALiToken received");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Starts MainActivity after 800 ms, then calls AppManager's finishActivity.
     */
    private void goToMain() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(context, MainActivity.class));
                AppManager.getAppManager().finishActivity();
            }
        }, 800);
    }

    /**
     * Used for rejected responses, connection errors and unusable tokens, with the same 800 ms
     * delay and finishActivity call as goToMain.
     */
    private void goToLogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, TopActivity.class));
                AppManager.getAppManager().finishActivity();
            }
        }, 800);
    }
    /**
     * Counts a network that is still connecting as available, and returns false when there is no
     * active network.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }
}

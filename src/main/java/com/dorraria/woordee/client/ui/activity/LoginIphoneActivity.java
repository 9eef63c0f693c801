/*
 * Each tap on sign-in builds a new TermCDialog. Only its agree handler acts here, so closing the
 * dialog any other way leaves the preferences and the screen as they were.
 */
package com.dorraria.woordee.client.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorraria.woordee.client.R;
import com.dorraria.woordee.client.ui.widget.TermCDialog;

/**
 * Logs in by phone: once the terms are agreed to, the phone and password are saved and
 * SplashActivity logs in with them.
 */
public class LoginIphoneActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_iphone);
        phoneEdit = findViewById(R.id.de_login_phone);
        passwordEdit = findViewById(R.id.de_login_password);
        findViewById(R.id.de_login_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not shown here; LoginIphoneActivityTest finds it only after the
                // agreements have arrived from the server.
                final TermCDialog dialog = new TermCDialog(mContext);
                dialog.setAgreeBtnHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
                        editor.putString("loginphone", phoneEdit.getText().toString());
                        editor.putString("loginpassword", passwordEdit.getText().toString());
                        // commit returns only after the write, so SplashActivity finds both values
                        // when it reads the preferences.
                        editor.commit();
                        startActivity(new Intent(mContext, SplashActivity.class));
                        dialog.dismiss();
                        // Finishing takes the login screen off the back stack, so Back from the
                        // splash does not return to it.
                        finish();
                    }
                });
            }
        });
    }
}

/*
 * Shows the entry screen with the app version. When the intent flags it, a dialog explains that
 * the user was signed out elsewhere or blocked. Its register button leads to LoginIphoneActivity.
 */
package com.dorraria.woordee.client.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorraria.woordee.client.App;
import com.dorraria.woordee.client.R;

public class TopActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_layout);
        setHeadVisibility(View.GONE);
        initView();
    }

    void initView(){
        TextView des = findViewById(R.id.des_tv);
        String versionName = App.getAppVersionName(this);
        // The version name is appended directly to the top_des text, with no separator added here.
        des.setText(getString(R.string.top_des)+versionName);

        Intent intent = getIntent();
        // Both extras default to false, so a plain launch shows no dialog. If both flags are set,
        // only the kicked-off dialog appears.
        if (intent.getBooleanExtra("kickedByOtherClient", false)) {
            final AlertDialog dlg = new AlertDialog.Builder(this).create();
            // show() comes before setContentView so that the custom layout replaces the dialog's
            // content once it has been created.
            dlg.show();
            Window window = dlg.getWindow();
            // 设置窗口的内容页面,other_devices.xml文件中定义view内容
            window.setContentView(R.layout.other_devices);
            // 为确认按钮添加事件,关闭对话框
            TextView ok = window.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        } else if (intent.getBooleanExtra("CONN_USER_BLOCKED", false)) {
            final AlertDialog dlg = new AlertDialog.Builder(this).create();
            dlg.show();
            Window window = dlg.getWindow();
            // 设置窗口的内容页面,conn_user_blocked.xml文件中定义view内容
            window.setContentView(R.layout.conn_user_blocked);
            // 为确认按钮添加事件,关闭对话框
            TextView ok = window.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.cancel();

                }
            });
        }
    }
    /**
     * Takes a View so it can serve as a click handler. This screen is not finished, so it stays
     * behind the login screen.
     */
    public void registerLoginHandler(View view){
        Intent intent = new Intent(this,LoginIphoneActivity.class);
        startActivity(intent);
    }
}

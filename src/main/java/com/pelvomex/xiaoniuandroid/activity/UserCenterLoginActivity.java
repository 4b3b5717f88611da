/*
 * Clicking the submit button reads the mobile and password fields into a NiuDataParser for service
 * 100 and passes its map to NiuAsyncHttp. setResultJsonData takes a reply object and its service
 * number. A body code of zero or more saves the token and user info in NiuApplication, so later
 * isLogin and getUserInfo calls see the session. It then opens SplashScreenActivity and closes
 * this screen. Any other reply, including a null result, goes to ViewUtils.alertMessage.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * Logs in with mobile and password (service 100), stores the session and opens the start screen.
 */
public class UserCenterLoginActivity extends NiuBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_login);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the submit button get this listener, so every click that is not
        // back is treated as submit.
        if (v.getId() == R.id.btn_back_activity) {
            finish();
            return;
        }
        NiuDataParser parser = new NiuDataParser(100);
        // The mobile is trimmed, but the password is sent exactly as typed, so leading or trailing
        // spaces stay part of it.
        parser.setData("mobile", ((EditText) findViewById(R.id.login_mobile)).getText().toString().trim());
        parser.setData("password", ((EditText) findViewById(R.id.login_password)).getText().toString());
        new NiuAsyncHttp(100, this).doCommunicate(parser.getData());
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        if (body != null && body.get("code").getAsInt() >= 0) {
            JsonObject content = body.getAsJsonObject("content");
            // The session is saved before the splash screen starts, so anything the splash screen
            // reads from NiuApplication already has the new token and user.
            NiuApplication.getInstance().saveLogin(content.get("token").getAsString(),
                    Utils.getObjectFromJson(content.get("userInfo"), UserInfo.class));
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
        } else {
            // This branch also handles a null resultData and a negative code; body may be null
            // when it is passed on.
            ViewUtils.alertMessage(this, body);
        }
    }
}

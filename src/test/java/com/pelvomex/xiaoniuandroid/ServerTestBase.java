package com.pelvomex.xiaoniuandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.PlatformServer;

/** Starts the server stand-in on 127.0.0.1 for each test and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer(0);
        server.start();
        NiuApplication.getInstance().getSharedPreferencesUtils().saveStringSharedPreference("serverUrl", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in with a seeded account through the login screen. */
    protected UserCenterLoginActivity login(String mobile, String password) {
        UserCenterLoginActivity login = Robolectric.setupActivity(UserCenterLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    protected void login() {
        UserCenterLoginActivity login = login("13800000001", "123456");
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (replies arrive from the network thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

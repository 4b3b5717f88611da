/*
 * Shows a short toast through the application context, so it can be called without an activity.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.widget.Toast;

import com.pelvomex.xiaoniuandroid.application.NiuApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(NiuApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}

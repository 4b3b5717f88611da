/*
 * Builds a title-less dialog from the loading layout and puts the given message in its text view;
 * the constructor only builds it, so callers show it themselves.
 */
package com.pelvomex.xiaoniuandroid.view.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A loading dialog: a spinner and a message. It is created first and shown later.
 */
public class LCProgressFlower extends Dialog {

    public LCProgressFlower(Context context, String message) {
        super(context);
        // Must run before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Taps outside the dialog leave it open.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.loading_message)).setText(message);
    }
}

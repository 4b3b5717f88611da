/*
 * Builds a titleless dialog from dialog_niu, filling the title, message and button texts. When a
 * caller gives no listener, the button gets a shared listener that only dismisses.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A message dialog with an OK button and an optional cancel button. The callers' listeners
 * dismiss it; a button without a listener just dismisses it.
 */
public class NiuDialog extends Dialog {

    public NiuDialog(Context ctx, String title, String message, View.OnClickListener ok, String okText,
                     View.OnClickListener cancel, String cancelText, boolean cancelable) {
        super(ctx);
        // Must come before setContentView, which is when the window takes its features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_niu);
        // When false, back and outside touches do not close the dialog.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        TextView okView = (TextView) findViewById(R.id.dialog_ok);
        okView.setText(okText);
        // A caller's listener replaces the dismiss, so the caller must close the dialog itself.
        okView.setOnClickListener(ok != null ? ok : close);
        TextView cancelView = (TextView) findViewById(R.id.dialog_cancel);
        // A null cancelText hides the cancel button and ignores the cancel listener.
        if (cancelText == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
            cancelView.setOnClickListener(cancel != null ? cancel : close);
        }
    }
}

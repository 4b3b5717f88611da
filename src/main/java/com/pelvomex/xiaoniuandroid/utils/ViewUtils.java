/*
 * View helpers for alerts, status labels, required-field checks, dialogs and the soft keyboard.
 * doVerify walks the activity's whole view tree and stops at the first visible required NiuItem
 * whose current content is empty. It marks that row and explains what is missing.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

public class ViewUtils {

    public static void alertMessage(Context ctx, JsonObject body) {
        // A null body is shown as a network failure. Otherwise the body's "message" field is
        // shown.
        alertMessage(ctx, body == null ? "网络连接失败，请稍后重试" : body.get("message").getAsString());
    }

    public static void alertMessage(Context ctx, String message) {
        // The button has no listener and only closes the alert.
        new AlertDialog.Builder(ctx).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }

    public static String DispalyCarName(String name) {
        // Turns null into "".
        return name == null ? "" : name;
    }

    public static void displayVehicleStatus(TextView tv, boolean isFree) {
        tv.setText(isFree ? "空闲" : "忙碌");
        tv.setBackgroundColor(tv.getResources().getColor(isFree ? R.color.title_bg : R.color.g1));
    }

    public static boolean doVerify(Activity act) {
        // Starts from the activity's content root, so every form row on screen is checked.
        return verify(act, act.findViewById(android.R.id.content));
    }

    private static boolean verify(Activity act, View v) {
        // A view that is not VISIBLE passes, and so does its whole subtree, so hidden rows are
        // never required.
        if (v.getVisibility() != View.VISIBLE) {
            return true;
        }
        // Image rows are never checked here, even when marked required.
        if (v instanceof NiuItem && !(v instanceof NiuImageItem) && ((NiuItem) v).isMust()) {
            NiuItem item = (NiuItem) v;
            // An edit-mode row is judged by its typed text, a value-mode row by its display text.
            boolean edit = item._edit.getVisibility() == View.VISIBLE;
            if (TextUtils.isEmpty(edit ? item.getEditContent() : item.getContentText())) {
                ((TextView) item.findViewById(R.id.niu_item_desc)).setTextColor(act.getResources().getColor(R.color.flag_red));
                // The prompt reads "请填写" for edit rows and "请选择" for value rows, followed by the
                // label.
                Toast.makeText(act, (edit ? "请填写" : "请选择") + item.getDescText(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!verify(act, group.getChildAt(i))) {
                    // Depth-first; the first failure ends the walk, so only one row is flagged per
                    // call.
                    return false;
                }
            }
        }
        return true;
    }

    public static NiuDialog showNiuDialog(Context ctx, String title, String message, View.OnClickListener ok, String okText,
                                          View.OnClickListener cancel, String cancelText, boolean cancelable) {
        NiuDialog dialog = new NiuDialog(ctx, title, message, ok, okText, cancel, cancelText, cancelable);
        dialog.show();
        return dialog;
    }

    public static void ShowInputMethod(EditText edit) {
        // Focus first, so the input method opens for this field.
        edit.requestFocus();
        ((InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}

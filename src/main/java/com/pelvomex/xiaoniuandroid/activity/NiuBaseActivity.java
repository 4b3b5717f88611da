/*
 * Shared base for the app's screens, offering a helper that dismisses the soft keyboard.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class NiuBaseActivity extends Activity {

    protected void hideniuKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped. Flag 0 hides it whether it was opened explicitly or implicitly.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

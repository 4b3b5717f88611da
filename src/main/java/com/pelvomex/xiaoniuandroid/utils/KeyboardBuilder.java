/*
 * Shows a keyboard built from an XML resource in a bottom popup for the registered EditTexts.
 * registerEditText turns off the system keyboard and shows the popup on touch. show records which
 * field is the target, and onKey and onText edit that field at its cursor. Losing focus or
 * pressing cancel dismisses the popup.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * A custom keyboard (digits and units from an XML keyboard) shown at the bottom of the screen in
 * place of the system keyboard for the registered edit boxes.
 */
public class KeyboardBuilder implements KeyboardView.OnKeyboardActionListener {
    private final Activity act;
    private final PopupWindow popup;
    protected final KeyboardView keyboardView;
    /**
     * The field that key presses go to, set by show each time; it stays pointing at the last field
     * shown even after the popup is dismissed.
     */
    protected EditText edit;

    public KeyboardBuilder(Activity act, int xmlKeyboardRes) {
        this.act = act;
        keyboardView = new KeyboardView(act, null);
        keyboardView.setKeyboard(new Keyboard(act, xmlKeyboardRes));
        // With no preview, a key press shows no popup letter above the key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        // Full screen width with its own height; it is placed only when show calls showAtLocation.
        popup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void registerEditText(final EditText editText) {
        // Stops the system keyboard from opening on focus, so it does not cover or compete with
        // the popup.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show(editText);
                }
                // Returning false lets the EditText handle the touch as usual, so it still takes
                // focus and places the cursor.
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides on focus loss only; gaining focus without a touch does not show the popup.
                if (!hasFocus) {
                    hideCustomKeyboard();
                }
            }
        });
    }

    protected void show(EditText editText) {
        // Retargets the keyboard before anything else, so touching another registered field moves
        // input there even while the popup stays open.
        edit = editText;
        ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Showing only when hidden avoids placing the popup a second time when the user moves
        // between fields.
        if (!popup.isShowing()) {
            popup.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isCustomKeyboardVisible() {
        return popup.isShowing();
    }

    public void hideCustomKeyboard() {
        popup.dismiss();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The cancel key closes the popup; delete and every other code edit the current field.
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideCustomKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Deletes the one character before the selection start; at position 0 nothing is
            // removed.
            int start = cursor();
            if (start > 0) {
                edit.getText().delete(start - 1, start);
            }
        } else {
            // Any other code becomes a single character and goes through onText, so key taps and
            // text input take the same insert path.
            onText(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        edit.getText().insert(cursor(), text);
    }

    private int cursor() {
        Editable text = edit.getText();
        int start = edit.getSelectionStart();
        // A negative selection start (no cursor) means insert or delete at the end of the text.
        return start < 0 ? text.length() : start;
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}

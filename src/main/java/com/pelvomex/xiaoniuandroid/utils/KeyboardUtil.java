/*
 * Puts a licence-plate keyboard on one EditText and swaps its layout as the text changes. Both
 * layouts are built once in the constructor and kept, so later swaps only point the inherited
 * keyboardView at one of them. showKeyboard and showKeyboard2 pick the starting layout. After each
 * key, onKey shows the province layout while the field is empty and the letter layout once it
 * holds anything.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import com.pelvomex.xiaoniuandroid.R;

/**
 * Licence-plate keyboard: the province characters for an empty plate, letters and digits after.
 */
public class KeyboardUtil extends KeyboardBuilder {
    private final Keyboard province;
    private final Keyboard letters;

    public KeyboardUtil(Activity act, Context ctx, EditText editText) {
        super(act, R.xml.province);
        // Reads the keyboard the view holds right after the builder's constructor ran with
        // R.xml.province, so the field keeps that same instance.
        province = keyboardView.getKeyboard();
        letters = new Keyboard(ctx, R.xml.qwerty);
        edit = editText;
        // Stops the system soft keyboard from opening when the field takes focus, so only this
        // keyboard appears.
        editText.setShowSoftInputOnFocus(false);
    }

    public void showKeyboard() {
        keyboardView.setKeyboard(province);
        show(edit);
    }

    public void showKeyboard2() {
        keyboardView.setKeyboard(letters);
        show(edit);
    }

    public void hideKeyboard() {
        hideCustomKeyboard();
    }

    public boolean isShow() {
        return isCustomKeyboardVisible();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        super.onKey(primaryCode, keyCodes);
        // Chosen after super.onKey so that any change it made to edit is counted. Typing the first
        // character switches to letters, and deleting back to empty returns to province.
        Keyboard next = edit.length() == 0 ? province : letters;
        // Compares instances, so the view is set only when the layout really changes and not on
        // every key.
        if (keyboardView.getKeyboard() != next) {
            keyboardView.setKeyboard(next);
        }
    }
}

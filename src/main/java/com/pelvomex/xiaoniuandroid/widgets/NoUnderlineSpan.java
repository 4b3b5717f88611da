/*
 * Subclasses the underline span but switches underlining off when drawing, so wrapped text shows
 * no underline.
 */
package com.pelvomex.xiaoniuandroid.widgets;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Keeps a linked text without its underline.
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

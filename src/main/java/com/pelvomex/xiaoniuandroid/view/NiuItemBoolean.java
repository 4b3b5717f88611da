/*
 * A toggle row sharing NiuItem's row style. State lives in _checked, and setChecked keeps the
 * image in step. A click flips the state before the listener runs, so the listener reads the new
 * value.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A row with a label and a check image. A click flips the state before the listener runs.
 */
public class NiuItemBoolean extends LinearLayout {
    private ImageView _check;
    private boolean _checked;

    public NiuItemBoolean(Context context, AttributeSet attrs) {
        super(context, attrs);
        NiuItem.styleRow(this);
        // Makes the row take taps itself, so performClick runs.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_niu_item_boolean, this, true);
        _check = (ImageView) findViewById(R.id.niu_item_check);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItemBoolean);
        ((TextView) findViewById(R.id.niu_item_desc)).setText(a.getString(R.styleable.NiuItemBoolean_desc));
        setChecked(a.getBoolean(R.styleable.NiuItemBoolean_checked, false));
        a.recycle();
    }

    @Override
    public boolean performClick() {
        // Flipped before super calls the listener.
        setChecked(!_checked);
        return super.performClick();
    }

    public boolean isChecked() {
        return _checked;
    }

    public void setChecked(boolean checked) {
        // Calling setChecked directly does not run the click listener.
        _checked = checked;
        _check.setImageResource(checked ? R.drawable.btn_boolean_true : R.drawable.btn_boolean_false);
    }
}

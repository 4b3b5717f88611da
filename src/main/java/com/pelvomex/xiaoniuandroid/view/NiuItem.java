/*
 * A form row whose constructor inflates view_niu_item and applies the desc, hint, must, icon,
 * numeric and editable attributes. Edit mode shows the edit box. Value mode shows the text and,
 * when the row has a click listener, the chevron. setEditEnabled is the one place that decides
 * which views show, and setOnClickListener re-runs it. The _iconSet flag keeps a chosen icon out
 * of that automatic handling. ViewUtils reads the public _edit field and isMust to verify required
 * rows.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A form row: label on the left, then either an edit box (edit mode) or a value text with an
 * operation icon (value mode: a chevron on a row that can be tapped, unless another icon is set).
 */
public class NiuItem extends LinearLayout {
    /**
     * Public; ViewUtils reads its visibility to tell edit mode from value mode.
     */
    public EditText _edit;
    public TextView _extContent;
    public ImageView _operationIcon;
    private TextView _desc;
    /**
     * Label without the red star, which showDesc adds.
     */
    private String _descText;
    private boolean _must;
    /**
     * Once set, setEditEnabled no longer shows or hides the icon.
     */
    private boolean _iconSet;

    public NiuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the inflate. The layout's own background is already applied by then, so a
        // row keeps a background set in XML.
        styleRow(this);
        LayoutInflater.from(context).inflate(R.layout.view_niu_item, this, true);
        _desc = (TextView) findViewById(R.id.niu_item_desc);
        _edit = (EditText) findViewById(R.id.niu_item_edit);
        _extContent = (TextView) findViewById(R.id.niu_item_ext);
        _operationIcon = (ImageView) findViewById(R.id.niu_item_icon);
        _operationIcon.setImageResource(R.drawable.btn_detail_default);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItem);
        setDesc(a.getString(R.styleable.NiuItem_desc));
        setHintText(a.getString(R.styleable.NiuItem_hint));
        setMust(a.getBoolean(R.styleable.NiuItem_must, false));
        if (a.hasValue(R.styleable.NiuItem_icon)) {
            // An icon attribute that does not resolve gives -1, which hides the icon.
            setOperationIcon(a.getResourceId(R.styleable.NiuItem_icon, -1));
        }
        if (a.getBoolean(R.styleable.NiuItem_numeric, false)) {
            // Digits with an optional decimal point.
            _edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Applied last, so the icon rule sees any icon set above. No listener exists yet, so a
        // value row starts without its chevron.
        setEditEnabled(a.getBoolean(R.styleable.NiuItem_editable, false));
        a.recycle();
    }

    /** The look every form row shares: one line, 48dp high, padded, white unless the layout says otherwise. */
    static void styleRow(LinearLayout row) {
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        float density = row.getResources().getDisplayMetrics().density;
        // At density 3 this is 144px high, with 45px of side padding.
        row.setMinimumHeight((int) (48 * density));
        row.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
        if (row.getBackground() == null) {
            row.setBackgroundColor(row.getResources().getColor(R.color.item_bg));
        }
    }

    public void setDesc(String desc) {
        _descText = desc;
        showDesc();
    }

    public String getDescText() {
        return _descText == null ? "" : _descText;
    }

    /**
     * Rebuilt from _must and _descText by both setters, so they can be called in either order. A
     * required row reads "*" plus the label.
     */
    private void showDesc() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (_must) {
            text.append("*");
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flag_red)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A null label leaves only the star, or nothing.
        _desc.setText(_descText == null ? text : text.append(_descText));
    }

    public void setHintText(String hint) {
        _edit.setHint(hint);
        // Set on both views, so the hint shows in either mode.
        _extContent.setHint(hint);
    }

    public void setMust(boolean must) {
        _must = must;
        showDesc();
    }

    public boolean isMust() {
        return _must;
    }

    public void setEditEnabled(boolean enabled) {
        _edit.setVisibility(enabled ? VISIBLE : GONE);
        _extContent.setVisibility(enabled ? GONE : VISIBLE);
        if (!_iconSet) {
            // The chevron shows only in value mode on a row with a click listener.
            _operationIcon.setVisibility(enabled || !hasOnClickListeners() ? GONE : VISIBLE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Re-runs the icon rule, so a listener added later shows the chevron and a null listener
        // hides it.
        setEditEnabled(_edit.getVisibility() == VISIBLE);
    }

    public void setEditContent(String content) {
        _edit.setText(content);
    }

    public String getEditContent() {
        return _edit.getText().toString();
    }

    public EditText getEditText() {
        return _edit;
    }

    public void setExtContent(String content) {
        _extContent.setText(content);
    }

    public String getExtContentText() {
        return _extContent.getText().toString();
    }

    /**
     * Same effect as setExtContent.
     */
    public void setContents(String content) {
        _extContent.setText(content);
    }

    public void setContents(String content, boolean editable) {
        // Switches mode first, then sets the display text. In edit mode that text stays hidden.
        setEditEnabled(editable);
        setContents(content);
    }

    public String getContentText() {
        return _extContent.getText().toString();
    }

    public void setOperationIcon(int res) {
        // From here on setEditEnabled leaves the icon alone. -1 hides it.
        _iconSet = true;
        if (res == -1) {
            _operationIcon.setVisibility(GONE);
        } else {
            _operationIcon.setImageResource(res);
            _operationIcon.setVisibility(VISIBLE);
        }
    }

    public void hideOperationIcon() {
        // Unlike setOperationIcon, this leaves _iconSet alone, so a later setEditEnabled or
        // setOnClickListener can show the icon again.
        _operationIcon.setVisibility(GONE);
    }

    public void showOperationIcon() {
        _operationIcon.setVisibility(VISIBLE);
    }

    public void showInputOK() {
        // Changes only the text colour of the edit box.
        _edit.setTextColor(getResources().getColor(R.color.g1));
    }
}

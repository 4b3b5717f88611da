/*
 * Subclasses supply an item's text and its tap action. getView inflates item_edit_row only when
 * there is no view to recycle, and rebinds the text, hint and both listeners on every call. The
 * list is the caller's own object, so a delete here removes the item from that list and the owning
 * screen sees the change.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

import java.util.ArrayList;

/**
 * Rows of a list inside a form: a text per item; tapping a row hands its position on, "删除"
 * removes the row.
 */
abstract class EditRowAdapter<T> extends BaseAdapter {
    private final Activity act;
    private final ArrayList<T> list;
    private final String hint;

    EditRowAdapter(Activity act, ArrayList<T> list, String hint) {
        this.act = act;
        this.list = list;
        this.hint = hint;
    }

    abstract String rowText(T item);

    abstract void onRowClick(int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.item_edit_row, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        // The hint shows only while rowText gives null or empty text, such as a row whose value
        // has not been picked yet.
        text.setHint(hint);
        text.setText(rowText(list.get(position)));
        // The listeners are reset on every bind because a recycled view still carries the
        // listeners of the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(position);
            }
        });
        convertView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the removal, positions beyond this one shift down by one. The redraw binds
                // new listeners with those shifted positions.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

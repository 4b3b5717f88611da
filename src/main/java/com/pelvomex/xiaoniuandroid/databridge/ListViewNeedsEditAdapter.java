package com.pelvomex.xiaoniuandroid.databridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.GoodsAddActivity;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * Vehicle-needs rows of GoodsAddActivity. A tap lets the activity open SelectTypePopWin for that
 * row; "删除" removes the row.
 */
public class ListViewNeedsEditAdapter extends BaseAdapter {
    private final GoodsAddActivity act;
    private final ArrayList<VehicleNeedsInfo> list;

    public ListViewNeedsEditAdapter(GoodsAddActivity act, ArrayList<VehicleNeedsInfo> list) {
        this.act = act;
        this.list = list;
    }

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
        text.setHint("请选择车辆需求");
        text.setText(DisplayUtils.getVehicleNeedsDesc(list.get(position)));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.setClickItemPosition(position);
            }
        });
        convertView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

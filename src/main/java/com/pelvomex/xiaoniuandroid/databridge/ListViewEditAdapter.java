package com.pelvomex.xiaoniuandroid.databridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.VehicleAddActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Intended-city rows of VehicleAddActivity. A tap opens the city picker for that row; "删除"
 * removes the row.
 */
public class ListViewEditAdapter extends BaseAdapter {
    private final VehicleAddActivity act;
    private final ArrayList<HashMap<String, String>> list;

    public ListViewEditAdapter(VehicleAddActivity act, ArrayList<HashMap<String, String>> list) {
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
        text.setHint("请选择城市");
        text.setText(list.get(position).get("CityName"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.setClickItemPosition(position);
                ((NiuApplication) act.getApplication()).getCity(act, 3, act.REQUEST_CODE_CAR_CITES);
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

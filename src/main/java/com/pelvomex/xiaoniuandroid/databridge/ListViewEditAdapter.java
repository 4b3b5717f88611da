/*
 * Binds VehicleAddActivity's list of city maps to EditRowAdapter, showing each map's CityName. A
 * tap records the row position on the activity, then starts the city picker at level 3 with the
 * activity's REQUEST_CODE_CAR_CITES, so the reply arrives at that activity.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.pelvomex.xiaoniuandroid.activity.VehicleAddActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Intended-city rows of VehicleAddActivity. A tap opens the city picker for that row; "删除"
 * removes the row.
 */
public class ListViewEditAdapter extends EditRowAdapter<HashMap<String, String>> {
    private final VehicleAddActivity act;

    public ListViewEditAdapter(VehicleAddActivity act, ArrayList<HashMap<String, String>> list) {
        super(act, list, "请选择城市");
        this.act = act;
    }

    @Override
    String rowText(HashMap<String, String> item) {
        // A map without CityName gives null, so the row shows the hint.
        return item.get("CityName");
    }

    @Override
    void onRowClick(int position) {
        // The position is stored before the picker starts, so it is already set when the result
        // comes back.
        act.setClickItemPosition(position);
        ((NiuApplication) act.getApplication()).getCity(act, 3, act.REQUEST_CODE_CAR_CITES);
    }
}

/*
 * Binds GoodsAddActivity's VehicleNeedsInfo list to EditRowAdapter. Each row reads as the
 * DisplayUtils description of the need, with the fixed hint when that text is empty. A tap only
 * passes the row position to setClickItemPosition; everything after that is up to the activity.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.pelvomex.xiaoniuandroid.activity.GoodsAddActivity;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * Vehicle-needs rows of GoodsAddActivity. A tap lets the activity open SelectTypePopWin for that
 * row; "删除" removes the row.
 */
public class ListViewNeedsEditAdapter extends EditRowAdapter<VehicleNeedsInfo> {
    private final GoodsAddActivity act;

    public ListViewNeedsEditAdapter(GoodsAddActivity act, ArrayList<VehicleNeedsInfo> list) {
        super(act, list, "请选择车辆需求");
        this.act = act;
    }

    @Override
    String rowText(VehicleNeedsInfo item) {
        return DisplayUtils.getVehicleNeedsDesc(item);
    }

    @Override
    void onRowClick(int position) {
        act.setClickItemPosition(position);
    }
}

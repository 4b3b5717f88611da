/*
 * Builds and shows its picker popup inside the constructor, starting from current. A car need
 * preselects type and length, and a ship need preselects its type. Both lists are filled from
 * dictionary rows by fill, which returns {dict_id, dict_name} arrays in list order, so a checked
 * position indexes straight into types or lengths. The ship flag, flipped by the mode radio group,
 * decides which dictionary showMode loads and which info the OK click builds. The subclass
 * receives the result through returnData.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CarAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.ShipAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows, as soon as it is built, a picker for a vehicle need: mode 车辆/船舶, then car type and
 * car length, or ship type, from the local dictionary. "确定" hands a new VehicleNeedsInfo of need
 * type 1071000 (指定车型) to returnData; a ship need is the one that carries shipAbstractInfo.
 */
public abstract class SelectTypePopWin {
    /**
     * Written as the vehicle mode of every returned need.
     */
    private static final String NEED_TYPE = "1071000";
    private final Activity act;
    private final ListView typeList, lengthList;
    /**
     * Rows parallel to the adapters' positions. types is replaced on every mode switch, while
     * lengths is loaded once.
     */
    private ArrayList<String[]> types, lengths;
    /**
     * Current mode. It starts from whether current carries ship info and is changed by the radio
     * group.
     */
    private boolean ship;

    /**
     * current must not be null, since its getters are called straight away.
     */
    public SelectTypePopWin(Activity act, View parent, VehicleNeedsInfo current) {
        this.act = act;
        View view = act.getLayoutInflater().inflate(R.layout.pop_select_type, null);
        typeList = (ListView) view.findViewById(R.id.pop_list_type);
        lengthList = (ListView) view.findViewById(R.id.pop_list_length);
        CarAbstractInfo car = current.getCarAbstractInfo();
        ShipAbstractInfo shipInfo = current.getShipAbstractInfo();
        ship = shipInfo != null;
        // The length list is filled once in both modes, preselecting the car's length when there
        // is one.
        lengths = fill(lengthList, "car_length", car != null ? car.getLengthID() : null);
        if (ship) {
            showMode(shipInfo.getTypeID());
        } else {
            showMode(car != null ? car.getTypeID() : null);
        }
        RadioGroup mode = (RadioGroup) view.findViewById(R.id.pop_mode);
        // Checked before the listener is attached, so this first check does not run showMode(null)
        // and wipe the preselected type.
        mode.check(ship ? R.id.pop_mode_ship : R.id.pop_mode_car);
        mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ship = checkedId == R.id.pop_mode_ship;
                // A mode switch reloads the type list with nothing checked. The length list keeps
                // its choice but is hidden in ship mode.
                showMode(null);
            }
        });
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        view.findViewById(R.id.pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleNeedsInfo info = new VehicleNeedsInfo();
                // -1 when no type row is checked.
                int type = typeList.getCheckedItemPosition();
                info.setVehicleMode(NEED_TYPE);
                if (ship) {
                    ShipAbstractInfo shipInfo = new ShipAbstractInfo();
                    // With no type chosen, the need still carries an empty ShipAbstractInfo.
                    if (type >= 0) {
                        shipInfo.setTypeID(types.get(type)[0]);
                        shipInfo.setType(types.get(type)[1]);
                    }
                    info.setShipAbstractInfo(shipInfo);
                } else {
                    CarAbstractInfo car = new CarAbstractInfo();
                    if (type >= 0) {
                        car.setTypeID(types.get(type)[0]);
                        car.setType(types.get(type)[1]);
                    }
                    // Length is read only for cars, since its list is hidden for ships.
                    int length = lengthList.getCheckedItemPosition();
                    if (length >= 0) {
                        car.setLengthID(lengths.get(length)[0]);
                        car.setLength(lengths.get(length)[1]);
                    }
                    info.setCarAbstractInfo(car);
                }
                returnData(info);
                popup.dismiss();
            }
        });
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads "ship_type" or "car_type" into the type list, checking checkedTypeID, and shows the
     * length list only for cars.
     */
    private void showMode(String checkedTypeID) {
        types = fill(typeList, ship ? "ship_type" : "car_type", checkedTypeID);
        lengthList.setVisibility(ship ? View.GONE : View.VISIBLE);
    }

    /** Lists the dictionary rows of module in list, checks the row of checkedID; returns {dict_id, dict_name} per row. */
    private ArrayList<String[]> fill(ListView list, String module, String checkedID) {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        ArrayList<String> names = new ArrayList<String>();
        int checked = -1;
        for (HashMap<String, Object> row : NiuApplication.mDatabaseHelper.getDictRows(module)) {
            // A null checkedID never matches, so nothing gets checked. If two rows share the id,
            // the later one wins.
            if (row.get("dict_id").equals(checkedID)) {
                // rows.size() before the add is this row's position in the list.
                checked = rows.size();
            }
            rows.add(new String[]{(String) row.get("dict_id"), (String) row.get("dict_name")});
            names.add((String) row.get("dict_name"));
        }
        // names follows the same order as rows, so one position indexes both.
        list.setAdapter(new ArrayAdapter<String>(act, R.layout.item_single_choice, names));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        return rows;
    }

    /**
     * Receives the built VehicleNeedsInfo.
     */
    public abstract void returnData(Object data);
}

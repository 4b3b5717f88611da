/*
 * Lists the company's vehicles and decides per tap, from the starting intent, whether to return
 * the vehicle or open its detail screen. Coming back from the detail screen always triggers a
 * fresh request, so changes made there show up in the list.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/**
 * The company's vehicles and ships (2020). With TRIGGER_EVENT "CHOOSE_VEHICLE" a tap returns the
 * vehicle; otherwise it opens the detail, and the list reloads on return.
 */
public class MyVehicleListActivity extends ListScreenActivity {

    public MyVehicleListActivity() {
        super(2020, "arrVehicleAbstractInfo");
    }

    @Override
    protected String rowText(JsonObject row) {
        // Only the text "true" in isFree shows 空闲. false, a missing field or any other value shows
        // 忙碌.
        return text(row, "carInfo.vehicleCode") + "  " + ("true".equals(text(row, "isFree")) ? "空闲" : "忙碌");
    }

    @Override
    protected void onRowClick(JsonObject row) {
        // Read on every tap, so the mode is fixed by how the screen was started.
        if ("CHOOSE_VEHICLE".equals(getIntent().getStringExtra("TRIGGER_EVENT"))) {
            setResult(RESULT_OK, new Intent().putExtra("vehicle", Utils.getObjectFromJson(row, VehicleAbstractInfo2.class)));
            finish();
        } else {
            Intent intent = new Intent(this, VehicleDetailActivity.class);
            intent.putExtra("vehicleID", text(row, "vehicleID"));
            intent.putExtra("companyID", text(row, "companyID"));
            intent.putExtra("vehicleMode", text(row, "vehicleMode"));
            // Started for a result only so that onActivityResult runs on return.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code, even when the detail screen was just backed out of.
        load();
    }
}

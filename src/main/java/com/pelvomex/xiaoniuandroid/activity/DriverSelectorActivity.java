/*
 * Shows the company's drivers and returns the tapped row, converted to DriverAbstractInfo, to
 * whoever started it for a result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/** Lists the company's drivers (2080); a tap returns the driver as DRIVER. */
public class DriverSelectorActivity extends ListScreenActivity {

    public DriverSelectorActivity() {
        super(2080, "arrDriverInfo");
    }

    @Override
    protected String rowText(JsonObject row) {
        // Name and mobile are separated by two spaces. Absent fields give empty text.
        return text(row, "name") + "  " + text(row, "mobile");
    }

    @Override
    protected void onRowClick(JsonObject row) {
        setResult(RESULT_OK, new Intent().putExtra("DRIVER", Utils.getObjectFromJson(row, DriverAbstractInfo.class)));
        finish();
    }
}

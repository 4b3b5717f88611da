/*
 * Lists the company's dispatches, one line per dispatch, with no tap action.
 */
package com.pelvomex.xiaoniuandroid.activity;

import com.google.gson.JsonObject;

/** The company's dispatches (2090). */
public class DispatchListActivity extends ListScreenActivity {

    public DispatchListActivity() {
        super(2090, "arrDispatchInfo");
    }

    @Override
    protected String rowText(JsonObject row) {
        // Gives a line such as "code name fromCity→toCity status". Absent fields leave empty gaps.
        return text(row, "vehicleCode") + " " + text(row, "driverName") + " " + text(row, "fromCity") + "→" + text(row, "toCity")
                + " " + text(row, "status");
    }
}

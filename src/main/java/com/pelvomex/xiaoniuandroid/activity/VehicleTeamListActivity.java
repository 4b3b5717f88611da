/*
 * Passes service 810 and the reply array key "arrTeamInfo" to ListScreenActivity and fills in its
 * two hooks: how a row reads and what a tap does.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;

import com.google.gson.JsonObject;

/** Lists the carrier teams (810); a tap returns CHECKED_TEAM_NAME and CHECKED_TEAM_ID. */
public class VehicleTeamListActivity extends ListScreenActivity {

    public VehicleTeamListActivity() {
        super(810, "arrTeamInfo");
    }

    @Override
    protected String rowText(JsonObject row) {
        return text(row, "teamName");
    }

    @Override
    protected void onRowClick(JsonObject row) {
        // The name and the id come from the same tapped row, so the caller always gets a matching
        // pair.
        setResult(RESULT_OK, new Intent().putExtra("CHECKED_TEAM_NAME", text(row, "teamName"))
                .putExtra("CHECKED_TEAM_ID", text(row, "teamID")));
        finish();
    }
}

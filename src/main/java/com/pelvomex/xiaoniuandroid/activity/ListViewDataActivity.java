/*
 * Lists ratings for one user, requested with the id the caller passes, one text line per rating
 * and with no tap action.
 */
package com.pelvomex.xiaoniuandroid.activity;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;

/** The ratings (820) of the user whose ID comes in the extra "companyID". */
public class ListViewDataActivity extends ListScreenActivity {

    public ListViewDataActivity() {
        super(820, "arrRatingInfo");
    }

    @Override
    protected void setParams(NiuDataParser parser) {
        // The id arrives under the extra "companyID" but is sent as "userID".
        parser.setData("userID", getIntent().getStringExtra("companyID"));
    }

    @Override
    protected String rowText(JsonObject row) {
        // A score "5" with content "准时" reads "5分 准时 (companyName createTime)".
        return text(row, "score") + "分 " + text(row, "content") + " (" + text(row, "companyName") + " " + text(row, "createTime") + ")";
    }
}

/*
 * Lists the company's users through the shared service-and-array flow of ListScreenActivity and
 * returns the tapped row, converted to UserInfo, to the caller.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/** The users of the own company (2120); a tap returns the user as userinfo. */
public class ColleaguesListActivity extends ListScreenActivity {

    public ColleaguesListActivity() {
        super(2120, "arrUserInfo");
    }

    @Override
    protected String rowText(JsonObject row) {
        // Shows, for example, "Li  138..." with two spaces between name and mobile. Missing fields
        // become empty text.
        return text(row, "userName") + "  " + text(row, "mobile");
    }

    @Override
    protected void onRowClick(JsonObject row) {
        setResult(RESULT_OK, new Intent().putExtra("userinfo", Utils.getObjectFromJson(row, UserInfo.class)));
        finish();
    }
}

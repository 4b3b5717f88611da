/*
 * Lists member units filtered by the caller's memberType and returns the tapped one as a
 * MemberInfo. The title and the request parameter both come from the starting intent.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/** Member units (2110) of the extra "memberType", titled by the extra "title"; a tap returns frequentAress. */
public class FrequentAddressActivity extends ListScreenActivity {

    public FrequentAddressActivity() {
        super(2110, "arrMemberInfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because ListScreenActivity copies getTitle() into the
        // header view there.
        setTitle(getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setParams(NiuDataParser parser) {
        // Runs inside load(), before the request data is read, so memberType travels with every
        // request, reloads included.
        parser.setData("memberType", getIntent().getStringExtra("memberType"));
    }

    @Override
    protected String rowText(JsonObject row) {
        // Builds three display lines: company name, contact name with mobile, and city short name
        // with address, using dotted paths into nested objects.
        return text(row, "companyAbstractInfo.companyName") + "\n" + text(row, "linkmanInfo.name") + " " + text(row, "linkmanInfo.mobile")
                + "\n" + text(row, "linkmanInfo.addressInfo.cityShortName") + " " + text(row, "linkmanInfo.addressInfo.address");
    }

    @Override
    protected void onRowClick(JsonObject row) {
        setResult(RESULT_OK, new Intent().putExtra("frequentAress", Utils.getObjectFromJson(row, MemberInfo.class)));
        finish();
    }
}

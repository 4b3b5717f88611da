/*
 * Turns the generic list screen into a checkbox list with an OK button. It collects the checked
 * rows in list order when the button is pressed. The preselection is applied after each reply is
 * listed, because checks can only be set once the adapter holds rows.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Multi-select of logistics companies (2100), preselecting the comma-joined IDs in HIS_IDS. 确定
 * returns the checked IDs (DICT_CHECKED_ITEM) and names (DICT_CHECKED_ITEM_COMPANY_NAME).
 */
public class CompanySelectorActivity extends ListScreenActivity {

    public CompanySelectorActivity() {
        super(2100, "arrCompanyInfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, yet before any reply is handled. ListScreenActivity picks the
        // multiple-choice row layout by reading this mode when it builds the adapter.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.list_ok).setVisibility(View.VISIBLE);
        findViewById(R.id.list_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ids = new ArrayList<String>();
                ArrayList<String> names = new ArrayList<String>();
                // Positions here match the rows list, because rows and adapter texts are built in
                // one loop. An unchecked or absent position reads false.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < rows.size(); i++) {
                    if (checked.get(i)) {
                        ids.add(text(rows.get(i), "companyID"));
                        names.add(text(rows.get(i), "companyName"));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("DICT_CHECKED_ITEM", ids).putExtra("DICT_CHECKED_ITEM_COMPANY_NAME", names));
                finish();
            }
        });
    }

    @Override
    protected String rowText(JsonObject row) {
        return text(row, "companyName");
    }

    @Override
    public void setResultJsonData(JsonObject resultData, int nService) {
        // The parent method rebuilds rows and the adapter first; the checks below would otherwise
        // be lost when the adapter is replaced.
        super.setResultJsonData(resultData, nService);
        String hisIds = getIntent().getStringExtra("HIS_IDS");
        for (int i = 0; i < rows.size(); i++) {
            // HIS_IDS "12,34" checks exactly the rows whose companyID is "12" or "34". Pieces are
            // compared as they are, and a missing extra clears every check.
            listView.setItemChecked(i, hisIds != null && Arrays.asList(hisIds.split(",")).contains(text(rows.get(i), "companyID")));
        }
    }
}

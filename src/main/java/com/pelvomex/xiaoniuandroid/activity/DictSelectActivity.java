/*
 * Shows a list of dictionary rows, each a map with at least dict_name, taken from the caller or
 * from the local database, and returns either one row or all checked rows. Rows are copied before
 * use. The "single" flag decides the choice mode, the row layout and whether a tap or the OK
 * button ends the screen. The "history" extra holds dict_id strings whose rows start checked.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dictionary picker. Rows come from the "items" extra or from niu_dict for "module"; a row without
 * dict_id gets its position. Single select returns the tapped row, multi select the checked rows,
 * both as DICT_CHECKED_ITEM.
 */
public class DictSelectActivity extends NiuBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Copies of the source maps, in source order. Positions in the list view index this list
     * directly.
     */
    private final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
    private boolean single;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_select);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        // Defaults to single selection when the caller leaves the flag out.
        single = getIntent().getBooleanExtra("single", true);

        ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("items");
        if (items == null) {
            // Used only when no "items" extra was passed.
            items = NiuApplication.mDatabaseHelper.getDictRows(getIntent().getStringExtra("module"));
        }
        ArrayList<String> history = getIntent().getStringArrayListExtra("history");
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            // A new map per row, so adding dict_id below leaves the caller's maps unchanged.
            HashMap<String, Object> row = new HashMap<String, Object>(items.get(i));
            if (!row.containsKey("dict_id")) {
                // The third row without an id gets "2". These position ids are what "history" must
                // hold to preselect such rows.
                row.put("dict_id", String.valueOf(i));
            }
            rows.add(row);
            // String.valueOf turns a missing name into the text "null" rather than failing.
            names.add(String.valueOf(row.get("dict_name")));
        }

        listView = (ListView) findViewById(R.id.dict_list);
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < rows.size(); i++) {
            // Ids are compared as strings, so a numeric dict_id 5 matches the history entry "5".
            listView.setItemChecked(i, history != null && history.contains(String.valueOf(rows.get(i).get("dict_id"))));
        }
        if (single) {
            listView.setOnItemClickListener(this);
        } else {
            findViewById(R.id.dict_ok).setVisibility(View.VISIBLE);
            findViewById(R.id.dict_ok).setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single mode ends on the first tap and returns that row's map.
        setResult(RESULT_OK, new Intent().putExtra("DICT_CHECKED_ITEM", rows.get(position)));
        finish();
    }

    @Override
    public void onClick(View v) {
        // The back button also lands here. It finishes without a result, so the caller sees
        // RESULT_CANCELED.
        if (v.getId() == R.id.dict_ok) {
            ArrayList<HashMap<String, Object>> checked = new ArrayList<HashMap<String, Object>>();
            SparseBooleanArray positions = listView.getCheckedItemPositions();
            for (int i = 0; i < rows.size(); i++) {
                // Rows are added in list order, not in the order they were checked.
                if (positions.get(i)) {
                    checked.add(rows.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("DICT_CHECKED_ITEM", checked));
        }
        finish();
    }
}

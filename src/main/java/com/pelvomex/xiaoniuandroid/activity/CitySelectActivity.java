/*
 * Reads the bundled city.json asset into two parallel lists, shows the names in a plain list and
 * hands the tapped entry back to the caller. Both lists are filled in the same loop, so index i of
 * codes and names always describes the same JSON object, which is what lets onItemClick use the
 * list position directly.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lists assets/city.json ("province,city" names) and returns the tapped city as CITY_CODE and
 * CITES_NAME.
 */
public class CitySelectActivity extends NiuBaseActivity implements AdapterView.OnItemClickListener {

    private final ArrayList<String> codes = new ArrayList<String>();
    private final ArrayList<String> names = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reader is closed by try-with-resources even when parsing fails. A missing or
        // unreadable asset becomes a RuntimeException, so onCreate does not finish and the screen
        // never shows.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("city.json"), "UTF-8")) {
            JsonArray cities = JsonParser.parseReader(reader).getAsJsonArray();
            // Each array element must be an object whose "code" and "name" members convert to
            // strings. Any other shape throws inside the loop.
            for (JsonElement city : cities) {
                codes.add(city.getAsJsonObject().get("code").getAsString());
                names.add(city.getAsJsonObject().get("name").getAsString());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was built on names in the same order, so the row position indexes both
        // lists.
        setResult(RESULT_OK, new Intent().putExtra("CITY_CODE", codes.get(position)).putExtra("CITES_NAME", names.get(position)));
        finish();
    }
}

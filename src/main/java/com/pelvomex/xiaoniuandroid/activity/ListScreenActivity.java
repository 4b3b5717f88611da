/*
 * Holds the flow shared by the server-backed list screens. onCreate builds the view and calls
 * load(), which sends the subclass's service with its parameters. The reply comes back through
 * setResultJsonData, which replaces rows and the adapter together, so list positions always index
 * rows. Subclasses supply the row text and, optionally, request parameters and a tap action.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * A screen on activity_list that sends one service and lists the objects of one array in the reply,
 * one text row each.
 */
abstract class ListScreenActivity extends NiuBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The service number is used both to build the request data and to address the HTTP call.
     */
    private final int service;
    /**
     * The key inside body.content whose array becomes the rows.
     */
    private final String arrayKey;
    /**
     * Holds the objects of the latest reply, in the order of the adapter's texts.
     */
    protected final ArrayList<JsonObject> rows = new ArrayList<JsonObject>();
    protected ListView listView;

    /**
     * Subclasses pass their fixed service and array key from a public no-argument constructor,
     * which Android needs in order to create the activity.
     */
    ListScreenActivity(int service, String arrayKey) {
        this.service = service;
        this.arrayKey = arrayKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        // The empty view shows until a reply with rows arrives, and also after a reply with none.
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
        load();
    }

    /**
     * Can be called again to refresh. Each reply clears and refills rows.
     */
    protected void load() {
        NiuDataParser parser = new NiuDataParser(service);
        // Subclass hook for request fields. It runs after the parser exists and before its data is
        // taken.
        setParams(parser);
        new NiuAsyncHttp(service, this).doCommunicate(parser.getData());
    }

    protected void setParams(NiuDataParser parser) {
    }

    protected abstract String rowText(JsonObject row);

    /**
     * By default a tap does nothing.
     */
    protected void onRowClick(JsonObject row) {
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        // A missing reply or body, or a negative code, shows an alert and leaves the current rows
        // and adapter untouched.
        if (body == null || body.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, body);
            return;
        }
        rows.clear();
        ArrayList<String> texts = new ArrayList<String>();
        JsonElement content = body.get("content");
        // If content is not an object or holds no array under arrayKey, the list is simply
        // emptied. For example, content {"arrDriverInfo": []} also gives an empty list.
        if (content instanceof JsonObject && ((JsonObject) content).get(arrayKey) instanceof JsonArray) {
            for (JsonElement row : ((JsonObject) content).getAsJsonArray(arrayKey)) {
                rows.add(row.getAsJsonObject());
                texts.add(rowText(row.getAsJsonObject()));
            }
        }
        // The layout follows the choice mode at the time the reply is handled, so a subclass that
        // sets multiple choice in onCreate gets checkbox rows.
        listView.setAdapter(new ArrayAdapter<String>(this, listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, texts));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRowClick(rows.get(position));
    }

    /** The value at a dotted path such as "carInfo.vehicleCode", or "" when absent. */
    static String text(JsonObject row, String path) {
        // Walks one key per dot. Any step that meets a non-object turns the value into null, and
        // it stays null.
        JsonElement value = row;
        for (String key : path.split("\\.")) {
            value = value instanceof JsonObject ? ((JsonObject) value).get(key) : null;
        }
        // For a row {"carInfo":{"vehicleCode":"A1"}}, the path "carInfo.vehicleCode" gives "A1".
        // "carInfo" alone gives "" because an object is not a primitive. JSON null also gives "",
        // and a number 5 gives "5".
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}

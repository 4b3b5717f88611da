/*
 * Offers a text field prefilled with the caller's address, above a list of saved addresses looked
 * up by the "from" extra. Both the OK button and a tap on a saved address go through
 * returnAddress, which builds the result object and closes the screen. The back button closes
 * without a result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.util.ArrayList;

/**
 * Street picker: edit the "address" extra or tap a saved address of "from". Returns
 * LocalAddressInfo with the address only; the city fields stay empty.
 */
public class LocalDataActivity extends NiuBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the saved addresses in the order shown, so a tap position indexes this list.
     */
    private final ArrayList<String> addresses = new ArrayList<String>();
    private EditText etAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_data);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.local_ok).setOnClickListener(this);
        etAddress = (EditText) findViewById(R.id.local_address);
        // Starts the edit box with the current address so it can be changed instead of retyped.
        etAddress.setText(getIntent().getStringExtra("address"));
        for (LocalAddressInfo info : Utils.getLocalAddress(getIntent().getStringExtra("from"))) {
            addresses.add(info.getAddress());
        }
        ListView listView = (ListView) findViewById(R.id.local_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, addresses));
        listView.setOnItemClickListener(this);
    }

    /**
     * Shared by the OK button and list taps, so both return the same shape of result.
     */
    private void returnAddress(String address) {
        LocalAddressInfo info = new LocalAddressInfo();
        info.setAddress(address);
        setResult(RESULT_OK, new Intent().putExtra("LocalAddressInfo", info));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.local_ok) {
            // Surrounding spaces are trimmed. An empty box still returns, with an empty address.
            returnAddress(etAddress.getText().toString().trim());
        } else {
            // The back button ends without setResult, so the caller receives RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        returnAddress(addresses.get(position));
    }
}

/*
 * Reads the device's phone entries into LinkmanInfo objects once the contacts permission is held,
 * shows them as name-and-number rows, and returns the tapped one. The objects and the row labels
 * are filled in one loop, so a list position indexes both.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;

import java.util.ArrayList;

/**
 * Lists the phone's contacts (one row per number) and returns the tapped one as LINKMAN.
 */
public class PickContactsActivity extends NiuBaseActivity implements AdapterView.OnItemClickListener {

    private final ArrayList<LinkmanInfo> linkmen = new ArrayList<LinkmanInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_contacts);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The permission is checked at runtime. On first use the list is filled only after the
        // user answers the request.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; any grant loads the list. A denial leaves the list
        // empty, with only the back button working.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        ArrayList<String> labels = new ArrayList<String>();
        // The projection fixes the column order, so index 0 below is the display name and index 1
        // the number. Rows come sorted by name, and a contact with two numbers gives two rows.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LinkmanInfo linkman = new LinkmanInfo();
                linkman.setName(cursor.getString(0));
                linkman.setMobile(cursor.getString(1));
                linkmen.add(linkman);
                labels.add(linkman.getName() + "  " + linkman.getMobile());
            }
            // Without a cursor the list is still set up, just empty.
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.contacts_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("LINKMAN", linkmen.get(position)));
        finish();
    }
}

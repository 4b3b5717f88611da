/*
 * Opens xiaoniu.db at schema version 1; the first time the database is opened, SQLiteOpenHelper
 * calls onCreate, which runs the asset script. query wraps rawQuery on the readable database and
 * leaves closing the Cursor to the caller. getDictRows builds its list from one query and closes
 * its own cursor.
 */
package com.pelvomex.xiaoniuandroid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/** The local dictionary (niu_dict), created from assets/niu_dict.sql. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context _context;

    public DatabaseHelper(Context context) {
        super(context, "xiaoniu.db", null, 1);
        _context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Each non-blank line runs as one execSQL call, and execSQL takes a single statement,
            // so every statement in the script must sit on exactly one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(_context.getAssets().open("niu_dict.sql"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    db.execSQL(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            // A missing or unreadable script is rethrown unchecked, so database creation fails
            // instead of leaving the dictionary empty.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String sql) {
        return query(sql, null);
    }

    public Cursor query(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    /** The live rows of one dictionary module, each as {dict_id, dict_code, dict_name}. */
    public ArrayList<HashMap<String, Object>> getDictRows(String module) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        // The module is bound as a parameter, and only rows whose is_delete is '0' come back. All
        // three columns are read as strings.
        Cursor cursor = query("SELECT dict_id, dict_code, dict_name FROM niu_dict WHERE dict_module = ? AND is_delete = '0'", new String[]{module});
        while (cursor.moveToNext()) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            row.put("dict_id", cursor.getString(0));
            row.put("dict_code", cursor.getString(1));
            row.put("dict_name", cursor.getString(2));
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}

package com.pelvomex.xiaoniuandroid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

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
            BufferedReader reader = new BufferedReader(new InputStreamReader(_context.getAssets().open("niu_dict.sql"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    db.execSQL(line);
                }
            }
            reader.close();
        } catch (IOException e) {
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
}

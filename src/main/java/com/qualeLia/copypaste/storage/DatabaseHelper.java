package com.qualeLia.copypaste.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the COPYPASTE_RECORDS table that ClipboardDatabase and the
 * Drive backup read. fav and secrets are TEXT, so the queries' fav=1 and secrets=0 match the
 * stored strings "1" and "0".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1. onUpgrade does nothing, so raising this number without adding upgrade steps
        // leaves an existing table as it is.
        super(context, "copypaste.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE COPYPASTE_RECORDS (_id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT, "
                + "timestamp INTEGER, fav TEXT, title TEXT, edit INTEGER, secrets TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

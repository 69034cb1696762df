/*
 * Keeps clipboard records in the SQLite table COPYPASTE_RECORDS through one writable handle, which
 * open opens lazily and counts, and close releases. Each write follows startTransaction, the
 * change, markSuccessful, then finishTransaction. finishTransaction ends the transaction, releases
 * the handle and posts onCommit to the registered listeners on the main thread. Each read opens
 * the handle, walks a cursor sorted newest first, turns each row into a Record with readRecord,
 * and closes again. getInstance builds the shared instance on the application context, so no
 * Activity is held.
 */
package com.qualeLia.copypaste.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Handler;
import android.os.Looper;

import com.qualeLia.copypaste.model.Record;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClipboardDatabase implements SQLiteTransactionListener {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private static ClipboardDatabase instance;

    private List<SQLiteTransactionListener> transactionListeners = new ArrayList<>();

    /**
     * The projection used by every query. readRecord looks columns up by name, so their order here
     * is free, but each column it reads must be listed.
     */
    private String[] columns  = {"_id", "record", "timestamp", "fav", "title", "edit", "secrets"};
    /**
     * Listener callbacks are posted through this handler, so they run on the main thread whatever
     * thread did the write.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The number of open calls not yet matched by close. The handle is released only when this
     * falls to zero.
     */
    private int usageCount = 0;

    /**
     *
     * Creates a new SQLiteOpenHelper
     *
     */
    public ClipboardDatabase(Context context) {

        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Retrieve the singleton reference to the database
     */
    public static ClipboardDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ClipboardDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Read the current cursor position to create a new record
     */
    private Record readRecord(Cursor cursor) {
        // The cursor must sit on a valid row, and every column read below must be in the
        // projection.
        Record rec = new Record();

        rec.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        rec.setRecord(cursor.getString(cursor.getColumnIndex("record")));
        rec.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        rec.setFav(cursor.getString(cursor.getColumnIndex("fav")));
        rec.setSecrets(cursor.getString(cursor.getColumnIndex("secrets")));
        rec.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        rec.setEdit(cursor.getInt(cursor.getColumnIndex("edit")));

        return rec;
    }

    /**
     *
     * Insert the record into the database
     *
     */
    private long insertRecord(Record record) throws SQLException {
        // _id is left out so SQLite assigns it. The caller must already hold an open handle inside
        // a transaction.
        ContentValues rec = new ContentValues();

        rec.put("record", record.getRecord());
        rec.put("timestamp", record.getTimestamp());
        rec.put("fav", record.getFav());
        rec.put("secrets", record.getSecrets());
        rec.put("title", record.getTitle());
        rec.put("edit", record.getEdit());

        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted.
        return database.insert("COPYPASTE_RECORDS", null, rec);
    }

    //TODO: Test the transaction listening in tests
    private void markSuccessful() {
        database.setTransactionSuccessful();
    }

    //TODO: Test the transaction listening in tests
    private void finishTransaction() {

        // endTransaction must come before close, because close leaves the helper open while a
        // transaction is active.
        database.endTransaction();
        close();
        // Posts the commit notice only after the handle has been released.
        onCommit();
    }

    //TODO: Test the transaction listening in tests
    private void startTransaction() {

        // open comes first because database stays null until open fetches a handle.
        open();
        database.beginTransaction();
    }

    /**
     * Create a new Record in the database
     */
    public long addRecord(Record record) throws SQLException {
        long recId;

        try {

            startTransaction();

            recId = insertRecord(record);

            markSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The finally block ends the transaction and drops the usage count even when the
            // insert throws, so the count stays balanced.
            finishTransaction();
        }

        // The id comes from insertRecord and can be -1 when the insert failed.
        return recId;
    }

    /**
     * Search records whose text or title contains the given name,
     * filtered by the favourite or secret flag
     *
     * @return List<Record>
     */

    public List<Record> search(String name, String fav, String secrets) throws SQLException {

        open();
        List<Record> records = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = null;

        // Mode is chosen by fav: "FAV STATIC" filters on secrets, a fav containing "1" filters on
        // fav, otherwise secrets must contain "1"; when none match, nothing is found.
        if(fav.contains("FAV STATIC"))
        {
            selection = "secrets = ? AND ( record LIKE ? OR title LIKE ? )";
            // The search text is wrapped in % wildcards for LIKE. For example, name "ab" gives
            // "%ab%", which matches any record or title containing "ab". A % or _ inside name also
            // acts as a wildcard.
            selectionArgs = new String[]{secrets, "%" + name + "%", "%" + name + "%"};
            cursor = database.query("COPYPASTE_RECORDS", columns, selection, selectionArgs, null, null, "timestamp DESC");
        }
        else if(fav.contains("1"))
        {
            selection = "fav = ? AND (record LIKE ? OR title LIKE ? )";
            selectionArgs = new String[]{fav, "%" + name + "%", "%" + name + "%"};
            cursor = database.query("COPYPASTE_RECORDS", columns, selection, selectionArgs, null, null, "timestamp DESC");
        }
        else if(secrets.contains("1"))
        {
            selection = "secrets = ? AND (record LIKE ? OR title LIKE ? )";
            selectionArgs = new String[]{secrets, "%" + name + "%", "%" + name + "%"};
            cursor = database.query("COPYPASTE_RECORDS", columns, selection, selectionArgs, null, null, "timestamp DESC");
        }
        else
        {
            // Balances the open above, since this path returns before the shared close at the end.
            close();
            return records;
        }

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            records.add(readRecord(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return records;
    }

    /**
     * Increment usage count and open the database writer
     */
    public void open() {
        // Every open must be balanced by exactly one close; the handle is reused while
        // usageCount is above zero.
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        usageCount++;
    }

    /**
     * Add a listener to notifications of database transactions
     */
    public void addTransactionListener(SQLiteTransactionListener transactionListener) {
        // Duplicates are checked with equals, so adding the same listener twice keeps one entry.
        if (!transactionListeners.contains(transactionListener)) {
            transactionListeners.add(transactionListener);
        }
    }

    /**
     * Insert all records in a single transaction
     */
    public void insertRecords(List<Record> records) throws SQLException {

        try {

            // Every row shares one transaction. If any insert throws before markSuccessful, none
            // of them are kept.
            startTransaction();

            for (Record rec : records) {

                insertRecord(rec);
            }

            markSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // An empty list still commits an empty transaction and posts onCommit.
            finishTransaction();
        }
    }


    /**
     * Decrement usage count and close the database when the usage reaches zero
     */
    public void close() {

        usageCount--;

        // The test uses <= rather than ==, so a count pushed below zero by an extra close still
        // releases the handle.
        if (usageCount <= 0) {

            if (database != null && database.isOpen() && !database.inTransaction()) {

                dbHelper.close();
            }
            // Cleared even when the helper stays open during a transaction, so the next open asks
            // the helper for a handle again.
            database = null;
        }

    }

    /**
     * Remove a  database transaction listener
     */
    public void removeTransactionListener(SQLiteTransactionListener transactionListener) {

        transactionListeners.remove(transactionListener);
    }

    /**
     * Update the record row in the database
     */
    public boolean updateRecord(Record record) throws SQLException {

        try {

            startTransaction();

            ContentValues rec = new ContentValues();

            rec.put("record", record.getRecord());
            rec.put("timestamp", record.getTimestamp());
            rec.put("fav", record.getFav());
            rec.put("secrets", record.getSecrets());
            rec.put("title", record.getTitle());
            rec.put("edit", record.getEdit());

            // The row is matched by its _id as a bound argument, and every other column is
            // overwritten with the record's values.
            database.update("COPYPASTE_RECORDS", rec, "_id = ?", new String[] { record.getId().toString()});

            markSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {

            finishTransaction();
        }

        return true;
    }

    /**
     *
     * Delete all the records from the database
     *
     */
    public boolean deleteAll() {

        startTransaction();

        // A null where clause deletes every row in the table.
        database.delete("COPYPASTE_RECORDS", null, null);

        markSuccessful();

        finishTransaction();

        return true;
    }

    /**
     * Delete a Record
     */
    public boolean deleteRecord(Record rec) throws SQLException {

        try {
            startTransaction();

            // getId is unboxed into a long here.
            long id = rec.getId();

            database.delete("COPYPASTE_RECORDS", "_id = " +id, null);

            markSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {

            finishTransaction();
        }

        return true;
    }

    /**
     * Get All non secret recodes
     *
     * @return List<Record>
     */
    public List<Record> getNonSecretRecords() throws SQLException {

        open();
        List<Record> records = new ArrayList<>();

        // Only rows whose secrets column equals 0 are returned, newest first.
        Cursor cursor = database.query("COPYPASTE_RECORDS", columns, "secrets=0", null, null, null, "timestamp DESC");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            records.add(readRecord(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return records;
    }

    /**
     * Get all the non secret favourite records from the database
     */
    public List<Record> getFavouriteRecords() throws SQLException {
        open();

        List<Record> records = new ArrayList<Record>();
        // A row must be both a favourite and not secret to be returned.
        Cursor cursor = database.query("COPYPASTE_RECORDS", columns, "fav=1 AND secrets=0",
                null, null, null, "timestamp DESC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            records.add(readRecord(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return records;
    }

    /**
     * Get All Secret Records
     *
     * @return List<Record>
     */
    public List<Record> getSecretRecords() throws SQLException {

        open();
        List<Record> records = new ArrayList<>();

        // Only rows whose secrets column equals 1 are returned, newest first.
        Cursor cursor = database.query("COPYPASTE_RECORDS", columns, "secrets=1", null, null, null, "timestamp DESC");

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            records.add(readRecord(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        close();

        return records;
    }


    @Override
    public void onBegin() {

        // The listener list is walked later on the main looper, not on the thread that began the
        // transaction.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SQLiteTransactionListener listener : transactionListeners) {
                    listener.onBegin();
                }
            }
        });
    }

    @Override
    public void onCommit() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SQLiteTransactionListener listener : transactionListeners) {
                    listener.onCommit();
                }
            }
        });
    }

    @Override
    public void onRollback() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SQLiteTransactionListener listener : transactionListeners) {
                    listener.onRollback();
                }
            }
        });
    }
}

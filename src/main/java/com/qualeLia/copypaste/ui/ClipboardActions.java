/*
 * Static helpers that run single database writes and build a plain-text share intent for a record.
 * Each write pairs open with a close in a finally block, so the connection is closed whether the
 * call returns, reports failure or throws.
 */
package com.qualeLia.copypaste.ui;

import android.content.Context;
import android.content.Intent;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.storage.ClipboardDatabase;

import java.sql.SQLException;

public class ClipboardActions {


    //returns the record when it was updated, null otherwise
    public static Record upsertRecord(Record record, ClipboardDatabase database) {
        database.open();
        try {
            // An SQLException takes the same null path as an update that returns false, so callers
            // cannot tell the two apart.
            if (database.updateRecord(record))
                return record;
        } catch (SQLException e) {
        } finally {
            database.close();
        }
        return null;
    }

    public static void shareRecord(Record record, Context context) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Title and body go on two labelled lines; title "A" and body "x" give "Title:
        // A\nDescription: x".
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Title: " + record.getTitle() + "\nDescription: " + record.getRecord());
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
    }

    public static boolean deleteRecord(ClipboardDatabase database, Record record) {
        database.open();
        try {
            // Returns true only when the delete reports success; a false result or an SQLException
            // both end in false.
            if (database.deleteRecord(record)) {
                return true;
            }
        } catch (SQLException e) {
        } finally {
            database.close();
        }
        return false;
    }
}

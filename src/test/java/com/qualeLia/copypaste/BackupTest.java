/*
 * Runs backup and restore from the Settings tab against DriveStore. confirm taps a row and accepts
 * its dialog; await keeps draining the main looper, because the backup finishes on another thread;
 * driveFile reads the single stored file through reflection. The tests cover the uploaded JSON and
 * the last-sync label, a write failure that must close the progress dialog, a full restore, a
 * truncated backup, a sign-in result passed on to the tab, and a restore with nothing backed up.
 */
package com.qualeLia.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.ui.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Backup to and restore from the Drive stand-in, from the Settings tab. */
public class BackupTest extends AppCase {

    /** Taps a Settings row and answers yes in its confirm dialog. */
    private static void confirm(MainActivity a, int row) {
        click(a, row);
        // latestDialog is the support AlertDialog that the row opened, and its positive button
        // starts the action.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main looper until done, a few seconds at most (the backup writes on a thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 20 ms sleep give about four seconds; the closing assert fails the test
        // rather than letting it hang.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the only file on the Drive stand-in. */
    private static String driveFile() throws Exception {
        Field files = Class.forName("com.google.android.gms.drive.DriveStore").getDeclaredField("FILES");
        files.setAccessible(true);
        Map<?, ?> all = (Map<?, ?>) files.get(null);
        // Exactly one file must be stored, so a second upload or a file left by another test fails
        // here.
        assertEquals(1, all.size());
        Object entry = all.values().iterator().next();
        Field title = entry.getClass().getDeclaredField("title");
        Field bytes = entry.getClass().getDeclaredField("bytes");
        title.setAccessible(true);
        bytes.setAccessible(true);
        assertEquals("COPYPASTE.json", title.get(entry));
        return new String((byte[]) bytes.get(entry), StandardCharsets.UTF_8);
    }

    @Test
    public void backupUploadsRecordsAndShowsLastSync() throws Exception {
        add("alpha", "1", "0");
        // secrets "1" marks beta as secret, so the JSON checks below see that flag survive.
        add("beta", "FAV STATIC", "1");
        MainActivity a = SettingsTest.settingsTab();
        TextView lastSync = (TextView) a.findViewById(R.id.lastSync);
        // With no sync yet the label is hidden.
        assertFalse(lastSync.isShown());

        confirm(a, R.id.backup);
        // The last sync time becomes non-zero only after a successful backup, so it serves as the
        // done signal.
        await(() -> prefs().getLastSyncTime() != 0);
        assertEquals(a.getString(R.string.successBackup), toast());
        // The progress dialog is the framework ProgressDialog, which latestDialog would not
        // return, so the framework shadow is asked for it.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertTrue(lastSync.isShown());
        assertTrue(lastSync.getText().toString().contains(a.getString(R.string.lastSync)));

        JSONArray json = new JSONArray(driveFile());
        assertEquals(2, json.length());
        // alpha was stored first and comes first in the JSON; beta is second and carries secrets
        // "1".
        assertEquals("alpha", json.getJSONObject(0).getString("record"));
        assertEquals("1", json.getJSONObject(1).getString("secrets"));
    }

    @Test
    public void backupThatCannotWriteItsFileEndsTheWait() throws Exception {
        add("alpha", "1", "0");
        MainActivity a = SettingsTest.settingsTab();
        // a folder where the backup's file would go
        for (File dir : new File[]{a.getExternalCacheDir(), a.getCacheDir()}) {
            // The folder is made in both caches so the write fails whichever one the backup uses.
            assertTrue(new File(dir, "COPYPASTE.json").mkdirs());
        }
        confirm(a, R.id.backup);
        // the progress dialog, once it has been shown, is gone again
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A failed write never records a sync time, so it stays 0.
        assertEquals(0, prefs().getLastSyncTime());
    }

    @Test
    public void restoreBringsBackTheBackedUpRecords() throws Exception {
        Record alpha = add("alpha", "1", "0");
        Record beta = add("beta", "FAV STATIC", "1");
        // A null title and timestamp 1 check that an untitled record, older than the others, also
        // comes back from the file.
        Record untitled = Record.create(null, null, "gamma", "FAV STATIC", "0", 1L, 0);
        untitled.setId(db().addRecord(untitled));
        MainActivity a = SettingsTest.settingsTab();
        confirm(a, R.id.backup);
        await(() -> prefs().getLastSyncTime() != 0);
        // All three are deleted first, so every record found after the restore came from the file.
        db().deleteRecord(alpha);
        db().deleteRecord(beta);
        db().deleteRecord(untitled);

        confirm(a, R.id.restore);
        String success = a.getString(R.string.restoreSuccess);
        await(() -> success.equals(toast()));
        assertEquals("alpha", db().getFavouriteRecords().get(0).getRecord());
        assertEquals("beta", db().getSecretRecords().get(0).getRecord());
        // Two non-secret records come back, alpha and gamma; beta is secret and is counted
        // elsewhere.
        assertEquals(2, db().getNonSecretRecords().size());
        // The restore must let go of the database connection once it is done.
        assertFalse(databaseHeld());
    }

    @Test
    public void restoreOfABrokenBackupSaysItFailed() throws Exception {
        Method create = Class.forName("com.google.android.gms.drive.DriveStore")
                .getDeclaredMethod("create", String.class, byte[].class);
        create.setAccessible(true);
        // The JSON is cut off, with the object and array never closed, so parsing it fails.
        create.invoke(null, "COPYPASTE.json", "[{\"record\":\"alpha\"".getBytes(StandardCharsets.UTF_8));
        MainActivity a = SettingsTest.settingsTab();
        confirm(a, R.id.restore);
        String failed = a.getString(R.string.problemEdit);
        await(() -> failed.equals(toast()));
        // A failed restore adds nothing.
        assertEquals(0, db().getNonSecretRecords().size());
    }

    @Test
    public void signInResolutionResultReachesTheSettingsTab() throws Exception {
        MainActivity a = SettingsTest.settingsTab();
        // Request 321 is the one GoogleApiHelper starts sign-in's resolution under, from the activity.
        shadowOf(a).callOnActivityResult(321, Activity.RESULT_OK, null);
        // Connected, the client runs the pending action: here a restore, with no backup yet.
        String none = a.getString(R.string.notBackUpYet);
        await(() -> none.equals(toast()));
    }

    @Test
    public void restoreWithoutBackupSaysSo() throws Exception {
        add("alpha", "FAV STATIC", "0");
        MainActivity a = SettingsTest.settingsTab();
        confirm(a, R.id.restore);
        String none = a.getString(R.string.notBackUpYet);
        await(() -> none.equals(toast()));
        // With nothing to restore the local record is left in place.
        assertEquals(1, db().getNonSecretRecords().size());
    }
}

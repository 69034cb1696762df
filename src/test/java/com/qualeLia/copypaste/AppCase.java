/*
 * Gives every Robolectric test a fresh app: before each one it nulls the private static singletons
 * and empties the static file map of DriveStore through reflection. Helpers start MainActivity and
 * drain the main looper, click views, read the latest toast and dialog, and force a layout of the
 * RecyclerView so its rows can be read. add stores records through the shared ClipboardDatabase
 * with timestamps from one rising counter.
 */
package com.qualeLia.copypaste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.receiver.NotificationReceiver;
import com.qualeLia.copypaste.storage.AppPreferences;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.ui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the tests: each starts as a fresh install. The app's singletons outlive one test in
 * Robolectric's sandbox, so they are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /**
     * Static and never reset, so timestamps keep rising for the whole run: the first add gets
     * 1,000,000 and the next 1,000,001, whichever tests they belong to.
     */
    private static long clock = 1_000_000;

    @Before
    public void freshInstall() throws Exception {
        // Private statics are reached by reflection; each field name must match the class exactly
        // or the setup throws NoSuchFieldException.
        setStatic(ClipboardDatabase.class, "instance", null);
        setStatic(AppPreferences.class, "instance", null);
        setStatic(NotificationReceiver.class, "currentIndex", 0);
        ((Map<?, ?>) getStatic(Class.forName("com.google.android.gms.drive.DriveStore"), "FILES")).clear();
    }

    /** The dialog shown last: the app's dialogs are the support library's. */
    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static ClipboardDatabase db() {
        return ClipboardDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a record that is newer than every record stored before it. */
    protected static Record add(String text, String fav, String secrets) throws Exception {
        Record record = Record.create(null, "", text, fav, secrets, clock++, 0);
        // The id returned by addRecord goes onto the record, so a test can later delete or update
        // that same row.
        record.setId(db().addRecord(record));
        return record;
    }

    /** Whether the shared database still holds its connection open. */
    protected static boolean databaseHeld() throws Exception {
        Field database = ClipboardDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        // A non-null field means the shared instance still holds a connection, which lets a test
        // check that restore released it.
        return database.get(db()) != null;
    }

    protected static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected static MainActivity start(Intent intent) {
        // setup takes the activity through create, start, resume and visible; idle then runs work
        // it posted, such as the fragment commit and the menu runnable from showTab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs everything due on the main looper now without moving its clock; idleFor is needed
        // for delayed work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while its clock moves on by this much. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The click's posted effects, such as a fragment commit or a dialog, run before the caller
        // looks.
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of the shown list at this position. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Robolectric does not lay out views by itself; a fixed 1080 by 1920 measure and layout
        // makes the list create holders. A row beyond that screen has no holder, and itemView
        // would then throw a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The record texts the shown list draws, top to bottom. */
    protected static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        // The adapter's count is read on each pass, and row lays the list out again for every
        // position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) row(activity, i).findViewById(R.id.item_text)).getText().toString());
        }
        return rows;
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target reads a static field.
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

package com.qualeLia.copypaste;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the tests: each starts as a fresh install. The app's singletons outlive one test in
 * Robolectric's sandbox, so they are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    private static long clock = 1_000_000;

    @Before
    public void freshInstall() throws Exception {
        setStatic(ClipboardDatabase.class, "instance", null);
        setStatic(AppPreferences.class, "instance", null);
        setStatic(NotificationReceiver.class, "currentIndex", 0);
        ((Map<?, ?>) getStatic(Class.forName("com.google.android.gms.drive.DriveStore"), "FILES")).clear();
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
        record.setId(db().addRecord(record));
        return record;
    }

    protected static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

/*
 * Exercises the app through real activities: the clipboard listener that saves copied text, the
 * view screen with its edit round trip, and the analytics log line written on a list click. copy()
 * puts plain text on the system clipboard and idles, so any listener has run before the database
 * is queried. Records are seeded with AppCase's add helper, and activities are either started with
 * start() or built directly with Robolectric.
 */
package com.qualeLia.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.ui.AddNewTextActivity;
import com.qualeLia.copypaste.ui.MainActivity;
import com.qualeLia.copypaste.ui.ViewAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Automatic paste, the view screen and analytics. */
public class ScreensTest extends AppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        idle();
    }

    @Test
    public void automaticPasteSavesNewClipboardTextOnce() throws Exception {
        add("older", "FAV STATIC", "0");
        add("newer", "FAV STATIC", "0");
        MainActivity activity = start();
        // A record that the app itself copies is not saved again.
        row(activity, 1).performClick();
        // Row 1 is "older", because rows list newest first; idle lets any clipboard listener run
        // before the count is read.
        idle();
        assertEquals(2, db().getNonSecretRecords().size());
        copy("first");
        // Copying the same text twice adds only one row, which becomes the newest and is not a
        // favourite.
        copy("first");
        List<Record> records = db().getNonSecretRecords();
        assertEquals(3, records.size());
        assertEquals("first", records.get(0).getRecord());
        assertEquals("FAV STATIC", records.get(0).getFav());

        // With automatic paste turned off, newly copied text is no longer saved.
        prefs().setAutomaticPasteEnabled(false);
        copy("second");
        assertEquals(3, db().getNonSecretRecords().size());
    }

    @Test
    public void viewScreenShowsTheRecordAndItsEdit() throws Exception {
        Record record = Record.create(null, "Title", "text", "FAV STATIC", "0", 1L, 0);
        // Sets the id returned by addRecord on the record before it is parcelled to the view
        // screen.
        record.setId(db().addRecord(record));
        Intent intent = new Intent(app, ViewAcitivity.class).putExtra("data", record);
        ViewAcitivity view = Robolectric.buildActivity(ViewAcitivity.class, intent).setup().get();
        assertEquals("Title", ((TextView) view.findViewById(R.id.view_title)).getText().toString());
        assertEquals("text", ((TextView) view.findViewById(R.id.view_text)).getText().toString());

        view.findViewById(R.id.edit_button).performClick();
        // Edit starts the editor for a result with isEditFromView set, and the editor is then
        // built from that same intent.
        Intent edit = shadowOf(view).getNextStartedActivityForResult().intent;
        assertTrue(edit.getBooleanExtra("isEditFromView", false));
        AddNewTextActivity editor = Robolectric.buildActivity(AddNewTextActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.text_input)).setText("new text");
        editor.findViewById(R.id.save_button).performClick();
        // The two activities are built separately, so the editor's result code and intent are
        // handed to the view screen by hand.
        shadowOf(view).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertEquals("new text", ((TextView) view.findViewById(R.id.view_text)).getText().toString());
        assertEquals("new text", db().getNonSecretRecords().get(0).getRecord());
        // After receiving the edit, the view screen sets its own result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

        // the toolbar's back arrow closes the screen
        ViewGroup toolbar = (ViewGroup) view.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found by its type rather than by an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(view.isFinishing());
    }

    @Test
    public void actionsReachTheAnalyticsLog() throws Exception {
        add("logged", "FAV STATIC", "0");
        MainActivity activity = start();
        row(activity, 0).performClick();
        boolean logged = false;
        // Passes when any Analytics log entry names both the event and its label; the order of
        // entries does not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            logged |= item.msg.contains("clipboard_item_click") && item.msg.contains("Item Clicked");
        }
        assertTrue(logged);
    }
}

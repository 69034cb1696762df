/*
 * Checks rules that sit below the screens, working directly against the database, a record parcel
 * or the launch counter rather than through views. Records are seeded with AppCase's add helper
 * and read back through db(), and texts() reduces query results to their record strings so that
 * result order can be asserted as a list.
 */
package com.qualeLia.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Parcel;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.ui.ClipboardActions;
import com.qualeLia.copypaste.util.LaunchCounter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the screens rest on: search modes, commit notices, the record parcel, the launch count. */
public class RulesTest extends AppCase {

    private static List<String> texts(List<Record> records) {
        List<String> texts = new ArrayList<>();
        for (Record record : records) {
            texts.add(record.getRecord());
        }
        return texts;
    }

    @Test
    public void searchModesFilterOnTheirFlagAndMatchTextOrTitle() throws Exception {
        add("plain apple", "FAV STATIC", "0");
        add("favourite apple", "1", "0");
        add("secret apple", "FAV STATIC", "1");
        add("pear", "FAV STATIC", "0");
        // Record.create takes the title before the text, so this row matches "apple" only through
        // its title while its text is "titled".
        db().addRecord(Record.create(null, "apple", "titled", "FAV STATIC", "0", 9_000_000L, 0));
        ClipboardDatabase db = db();
        // Mode "FAV STATIC","0" returns every non-secret match, favourites included; "1","0"
        // narrows to favourites; "","1" returns secrets only; "pear" matches in no mode.
        assertEquals(List.of("titled", "favourite apple", "plain apple"), texts(db.search("apple", "FAV STATIC", "0")));
        assertEquals(List.of("favourite apple"), texts(db.search("apple", "1", "0")));
        assertEquals(List.of("secret apple"), texts(db.search("apple", "", "1")));
        // flags that pick no mode find nothing
        assertEquals(List.of(), texts(db.search("apple", "", "0")));
    }

    @Test
    public void recordActionsReleaseTheDatabase() throws Exception {
        Record record = add("a", "FAV STATIC", "0");
        record.setFav("1");
        // upsertRecord hands back the same record after saving its new fav flag, and
        // databaseHeld() reports false after it and after deleteRecord, so both actions let go of
        // the database.
        assertEquals(record, ClipboardActions.upsertRecord(record, db()));
        assertFalse(databaseHeld());
        assertTrue(ClipboardActions.deleteRecord(db(), record));
        assertFalse(databaseHeld());
    }

    @Test
    public void listenersHearEachCommitOnceUntilRemoved() throws Exception {
        final int[] commits = {0};
        SQLiteTransactionListener listener = new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onCommit() {
                commits[0]++;
            }

            @Override
            public void onRollback() {
            }
        };
        // The same listener is registered twice but counts only one commit for the single add, and
        // after removal the delete's commit is not heard.
        db().addTransactionListener(listener);
        db().addTransactionListener(listener);
        Record record = add("a", "FAV STATIC", "0");
        idle();
        assertEquals(1, commits[0]);
        db().removeTransactionListener(listener);
        db().deleteRecord(record);
        idle();
        assertEquals(1, commits[0]);
    }

    @Test
    public void recordSurvivesAParcelWithNullIdAndTimestamp() {
        // A null id and timestamp must come back as null, not as 0; setDataPosition(0) rewinds the
        // parcel before it is read.
        Record record = Record.create(null, "t", "text", "1", "0", null, 1);
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Record copy = Record.CREATOR.createFromParcel(parcel);
        assertEquals(record, copy);
        assertNull(copy.getId());
        assertNull(copy.getTimestamp());
    }

    @Test
    public void launchCounterFiresOnEveryFifthLaunch() {
        Context context = RuntimeEnvironment.getApplication();
        StringBuilder fired = new StringBuilder();
        // Ten calls on fresh preferences fire on the fifth and the tenth, so the prompt is due
        // each time the count reaches a multiple of five.
        for (int i = 0; i < 10; i++) {
            fired.append(LaunchCounter.shouldShowPrompt(context) ? 'x' : '.');
        }
        assertEquals("....x....x", fired.toString());
    }
}

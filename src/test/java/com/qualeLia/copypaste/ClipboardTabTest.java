/*
 * Exercises the launcher and the Clipboard and Favourites tabs through real clicks on a
 * MainActivity built by Robolectric. The tests cover the tab chosen at start, the notification,
 * the rating prompt, list order and the hiding of secret records, pull to refresh, adding,
 * pasting, copying, favourite toggles, the long-press menu and search by text or title. Records
 * are stored straight through the database, mostly before the activity starts, so the list loads
 * them when it is created. Every test begins from the fresh install that AppCase sets up.
 */
package com.qualeLia.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.storage.DatabaseHelper;
import com.qualeLia.copypaste.ui.AddNewTextActivity;
import com.qualeLia.copypaste.ui.ClipboardFragment;
import com.qualeLia.copypaste.ui.FavouritesFragment;
import com.qualeLia.copypaste.ui.MainActivity;
import com.qualeLia.copypaste.ui.SettingsFragment;
import com.qualeLia.copypaste.ui.ViewAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The start, and the Clipboard and Favourites lists. */
public class ClipboardTabTest extends AppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Object page(MainActivity activity) {
        // The fragment now in the container is the page of the tab being shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** What a finished pull-down gesture does: the layout tells the listener it holds. */
    private static void pull(View swipeRefresh) throws Exception {
        // mListener is a private field of SwipeRefreshLayout; reading it lets the test fire a
        // refresh without faking a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button's effects, such as a started activity or a database change, run before the
        // test checks them.
        idle();
    }

    @Test
    public void startOpensClipboardTabAndPostsTheNotification() {
        MainActivity activity = start();
        // An intent with no extras falls to tab 0, so the Clipboard tab is both shown and coloured
        // active.
        assertTrue(page(activity) instanceof ClipboardFragment);
        assertEquals(app.getColor(R.color.active_tab_color),
                ((TextView) activity.findViewById(R.id.tab_clipboard)).getCurrentTextColor());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fresh preferences leave notifications on, so the broadcast sent at start posts
        // notification 111.
        assertNotNull(shadowOf(manager).getNotification(111));
    }

    @Test
    public void startExtrasChooseTheTab() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("currentTabIndex", 1);
        // currentTabIndex 1 opens the Favourites tab.
        assertTrue(page(start(intent)) instanceof FavouritesFragment);
        intent = new Intent(app, MainActivity.class).putExtra("FromNotification", true);
        // FromNotification alone opens the Settings tab, index 3.
        assertTrue(page(start(intent)) instanceof SettingsFragment);
    }

    @Test
    public void everyFifthStartAsksForARating() {
        for (int i = 0; i < 4; i++) {
            start();
        }
        // The launch count carries over from one activity to the next; starts one to four show no
        // dialog, and the fifth does.
        assertNull(latestDialog());
        MainActivity activity = start();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Yes opens the store page of the app's own package.
        assertEquals("market://details?id=com.qualeLia.copypaste",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void listShowsNonSecretRecordsNewestFirstAndPullRefreshes() throws Exception {
        MainActivity activity = start();
        // An empty database shows the no-data view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noClipData).getVisibility());
        add("old", "FAV STATIC", "0");
        // secrets "1" keeps hidden out of this list.
        add("hidden", "FAV STATIC", "1");
        add("new", "1", "0");
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.noClipData).getVisibility());
        // new was added last and so gets the highest timestamp; hidden does not appear.
        assertEquals(List.of("new", "old"), rows(activity));

        // a change the list is not told of shows after a pull
        DatabaseHelper behindItsBack = new DatabaseHelper(app);
        // The row is deleted through a separate helper, so the list's adapter is not told.
        behindItsBack.getWritableDatabase().delete("COPYPASTE_RECORDS", "record = ?", new String[]{"old"});
        behindItsBack.close();
        // Still two rows, because the adapter's list has not been reloaded.
        assertEquals(2, rows(activity).size());
        pull(activity.findViewById(R.id.swiperefresh));
        idle();
        // The pull reloaded the list from the database, leaving only new.
        assertEquals(1, rows(activity).size());
    }

    @Test
    public void addButtonOpensTheAddScreenWhichSavesTheText() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With default true, this passes only when the extra is present and false, not merely
        // absent.
        assertFalse(intent.getBooleanExtra("isEdit", true));

        AddNewTextActivity add = Robolectric.buildActivity(AddNewTextActivity.class, intent).setup().get();
        ((TextView) add.findViewById(R.id.title_input)).setText("Note");
        ((TextView) add.findViewById(R.id.text_input)).setText("hello");
        add.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result is delivered by hand because the two activities are built separately;
        // receiving it makes the tab reload.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("hello", rows(activity).get(0));
        // A non-empty title makes the title view visible and filled.
        assertEquals("Note", ((TextView) row(activity, 0).findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void addScreenRefusesEmptyText() throws Exception {
        AddNewTextActivity add = Robolectric.buildActivity(AddNewTextActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.text_input)).setText("   ");
        add.findViewById(R.id.save_button).performClick();
        assertEquals(app.getString(R.string.empty_text_message), toast());
        // After a refusal the screen stays open.
        assertFalse(add.isFinishing());
        assertTrue(db().getNonSecretRecords().isEmpty());
    }

    @Test
    public void pasteButtonSavesTheClipboardText() throws Exception {
        // With automatic paste off, setting the clipboard below saves nothing by itself, so the
        // only record comes from the paste button.
        prefs().setAutomaticPasteEnabled(false);
        MainActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "pasted"));
        activity.findViewById(R.id.menu_item1).performClick();
        idle();
        Record record = db().getNonSecretRecords().get(0);
        assertEquals("pasted", record.getRecord());
        // A pasted record is stored with fav "FAV STATIC", so it is not a favourite.
        assertEquals("FAV STATIC", record.getFav());
        assertEquals("pasted", rows(activity).get(0));
    }

    @Test
    public void tappingARecordCopiesIt() throws Exception {
        add("copy me", "FAV STATIC", "0");
        MainActivity activity = start();
        row(activity, 0).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping a row puts its text on the clipboard and confirms with a toast.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copiedToClipboard), toast());
    }

    @Test
    public void favouriteButtonTogglesAndTheFavouritesTabListsAndRemoves() throws Exception {
        add("plain", "FAV STATIC", "0");
        add("star", "FAV STATIC", "0");
        MainActivity activity = start();
        // Row 0 is star, the record added last.
        row(activity, 0).findViewById(R.id.item_favourite).performClick();
        idle();
        // Row 0's record is also first in the database query, and its fav is now "1".
        assertEquals("1", db().getNonSecretRecords().get(0).getFav());
        assertTrue(row(activity, 0).findViewById(R.id.item_favourite).isSelected());

        activity.findViewById(R.id.tab_favourites).performClick();
        idle();
        // Only star is a favourite, so it is the only row on this tab.
        assertEquals(List.of("star"), rows(activity));
        row(activity, 0).findViewById(R.id.item_favourite).performClick();
        idle();
        // Unstarring on the Favourites tab removes the row at once.
        assertEquals(0, rows(activity).size());
        assertTrue(db().getFavouriteRecords().isEmpty());
    }

    private AlertDialog openMenu(Activity activity) {
        // A long press on row 0 opens the record menu as a dialog.
        row(activity, 0).performLongClick();
        idle();
        return latestDialog();
    }

    @Test
    public void recordMenuEditsViewsSharesDeletesAndMovesToSecret() throws Exception {
        add("first", "FAV STATIC", "0");
        MainActivity activity = start();

        openMenu(activity).findViewById(R.id.recordEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The edit entry opens AddNewTextActivity with isEdit set.
        assertTrue(edit.getBooleanExtra("isEdit", false));
        AddNewTextActivity editor = Robolectric.buildActivity(AddNewTextActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.text_input)).setText("changed");
        editor.findViewById(R.id.save_button).performClick();
        idle();
        List<Record> records = db().getNonSecretRecords();
        assertEquals(1, records.size());
        assertEquals("changed", records.get(0).getRecord());
        // The same record was updated in place: still one record, now with edit set to 1.
        assertEquals(1, records.get(0).getEdit());
        assertEquals("changed", rows(activity).get(0));

        openMenu(activity).findViewById(R.id.recordView).performClick();
        Intent view = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ViewAcitivity.class.getName(), view.getComponent().getClassName());
        // The view entry passes the record itself as the data extra.
        assertEquals("changed", ((Record) view.getParcelableExtra("data")).getRecord());

        openMenu(activity).findViewById(R.id.recordShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the record text in a plain ACTION_SEND intent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("changed"));

        openMenu(activity).findViewById(R.id.recordDelete).performClick();
        idle();
        // No in the confirm dialog keeps the record.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db().getNonSecretRecords().size());
        openMenu(activity).findViewById(R.id.recordDelete).performClick();
        idle();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(db().getNonSecretRecords().isEmpty());
        // Deleting the last record brings back the no-data view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noClipData).getVisibility());

        // Added straight to the database; the long press below needs this record in row 0.
        add("second", "FAV STATIC", "0");
        idle();
        openMenu(activity).findViewById(R.id.move_to_secret).performClick();
        idle();
        assertEquals("second", db().getSecretRecords().get(0).getRecord());
        // A record moved to secret leaves the Clipboard list.
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void searchFiltersByTextOrTitleAndClosingRestores() throws Exception {
        add("apple pie", "FAV STATIC", "0");
        add("banana", "FAV STATIC", "0");
        // The timestamp 5,000,000 is well above the values add gives, so cherry sorts first; it
        // matches apple only through its title.
        Record titled = Record.create(null, "fruit apple", "cherry", "FAV STATIC", "0", 5_000_000L, 0);
        db().addRecord(titled);
        MainActivity activity = start();
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();

        searchView.setQuery("apple", false);
        idle();
        // cherry matches by title and apple pie by text, while banana matches neither; the
        // newest-first order is kept.
        assertEquals(List.of("cherry", "apple pie"), rows(activity));

        searchView.setQuery("kiwi", false);
        idle();
        assertEquals(0, rows(activity).size());
        // No match shows the no-results view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_content_found_search).getVisibility());

        // the close button clears the query, then a second tap closes the search
        searchView.setQuery("", false);
        // Iconifying with an empty query acts as that second tap.
        searchView.setIconified(true);
        idle();
        // Closing the search brings back all three records.
        assertEquals(3, rows(activity).size());

        search.collapseActionView();
        idle();
        assertEquals(3, rows(activity).size());
        // Collapsing hides the no-results view as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_content_found_search).getVisibility());
    }
}

/*
 * Drives the clipboard notification the way its buttons do: each press sends a broadcast to
 * NotificationReceiver carrying an int under "Code", then reads back notification 111 by inflating
 * its remote views into a throwaway layout. screen() reduces that view to the record text plus
 * arrow markers, so one string checks both what is shown and which way paging can go. Tests seed
 * records through AppCase's add helper and press codes in sequence. Each press depends on the page
 * position left by the one before it, and results are read from the rendered text, the clipboard,
 * the toast or the next started activity.
 */
package com.qualeLia.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.receiver.NotificationReceiver;
import com.qualeLia.copypaste.ui.AddNewTextActivity;
import com.qualeLia.copypaste.ui.MainActivity;
import com.qualeLia.copypaste.ui.ViewAcitivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The clipboard notification and its buttons, each a broadcast with a Code. */
public class NotificationTest extends AppCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends a button's broadcast the way the notification does. */
    private static void press(int code) {
        // The explicit component addresses the receiver directly, and idle() follows so the
        // receiver's work has run before the caller reads the notification.
        app().sendBroadcast(new Intent(app(), NotificationReceiver.class).putExtra("Code", code));
        idle();
    }

    /** Notification 111 as the shade draws it. */
    static View shown() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // contentView holds the RemoteViews, and apply inflates them into a real view tree under a
        // FrameLayout parent so that ids can be looked up.
        return shadowOf(manager).getNotification(111).contentView.apply(app(), new FrameLayout(app()));
    }

    /** The shown text, then "<" and ">" for each arrow that is visible. */
    private static String screen() {
        View v = shown();
        // Example: with the middle of three records shown and both arrows visible this yields "b <
        // >"; with only the next arrow visible it yields "c >".
        return ((TextView) v.findViewById(R.id.notification_data)).getText()
                + (v.findViewById(R.id.previous).getVisibility() == View.VISIBLE ? " <" : "")
                + (v.findViewById(R.id.next).getVisibility() == View.VISIBLE ? " >" : "");
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so a copy must have happened before this is
        // called.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Takes the next started activity from the application's queue, so calls must follow the
        // order in which the buttons were pressed.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pagesThroughRecordsAndCopies() throws Exception {
        add("a", "FAV STATIC", "0");
        add("b", "FAV STATIC", "0");
        add("c", "FAV STATIC", "0");
        add("hidden", "FAV STATIC", "1");
        // Later records show first, so 123 posts the notification at c, the newest non-secret
        // record, with only the next arrow; the secret record "hidden" never appears.
        press(123);
        assertEquals("c >", screen());
        // 345 on the first record leaves the page unchanged, so paging back does not wrap.
        press(345);
        assertEquals("c >", screen());
        // 456 moves one record older; at a, the oldest, the next arrow disappears and a further
        // 456 stays put.
        press(456);
        assertEquals("b < >", screen());
        press(456);
        assertEquals("a <", screen());
        press(456);
        assertEquals("a <", screen());
        // 345 steps back from a to b, and 678 copies the shown record and toasts
        // copiedToClipboard.
        press(345);
        press(678);
        assertEquals("b", clip());
        assertEquals(app().getString(R.string.copiedToClipboard), toast());
    }

    @Test
    public void nextStopsAtTheTenthRecord() throws Exception {
        // Adds r12 down to r1, so r1 is newest and shown first; nine presses of 456 reach r10, and
        // no next arrow appears there although r11 and r12 exist, so paging stops at the tenth
        // record.
        for (int i = 12; i >= 1; i--) {
            add("r" + i, "FAV STATIC", "0");
        }
        press(123);
        for (int i = 0; i < 9; i++) {
            press(456);
        }
        assertEquals("r10 <", screen());
    }

    @Test
    public void buttonsOpenEditViewAndSettings() throws Exception {
        add("a", "FAV STATIC", "0");
        press(123);
        // 234 opens the editor in edit mode with the shown record as a parcel, 987 opens the view
        // screen with the same record, and 789 opens the main screen flagged FromNotification.
        press(234);
        Intent edit = started(AddNewTextActivity.class);
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals("a", edit.<Record>getParcelableExtra("data").getRecord());
        press(987);
        assertEquals("a", started(ViewAcitivity.class).<Record>getParcelableExtra("data").getRecord());
        press(789);
        assertTrue(started(MainActivity.class).getBooleanExtra("FromNotification", false));
    }

    @Test
    public void withoutRecordsShowsNoClipItem() {
        // With no records the text is the noClipItem string and neither arrow shows; 678 then
        // toasts noRecord instead of copying.
        press(123);
        assertEquals(app().getString(R.string.noClipItem), screen());
        press(678);
        assertEquals(app().getString(R.string.noRecord), toast());
    }

    /** A first start shows "no items" (index -1); a record added since is what Copy copies. */
    @Test
    public void buttonsAfterAnEmptyListUseTheNewRecord() throws Exception {
        start();
        add("new", "FAV STATIC", "0");
        // Copy is pressed without posting the notification again, yet it copies the record added
        // after the empty first start.
        press(678);
        assertEquals("new", clip());
    }

    @Test
    public void favouritesChoicePagesFavouritesOnly() throws Exception {
        // A fav flag of "1" marks a favourite; "fav secret" is also secret and stays out, so only
        // two favourites page, newest first.
        add("fav old", "1", "0");
        add("plain", "FAV STATIC", "0");
        add("fav new", "1", "0");
        add("fav secret", "1", "1");
        MainActivity a = SettingsTest.settingsTab();
        // Choosing favourites in Settings rebuilds notification 111 over favourites only, so
        // "plain" never gets a page.
        click(a, R.id.favData);
        assertEquals("fav new >", screen());
        press(456);
        assertEquals("fav old <", screen());
    }
}

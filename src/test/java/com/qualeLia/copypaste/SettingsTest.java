/*
 * Checks the Settings tab, opened directly at tab index 3 by settingsTab(), which NotificationTest
 * also reuses. Each test clicks a row or a switch and reads the effect back from the stored
 * preference, from notification 111 in the notification manager, or from the next activity the
 * application was asked to start. The feedback test builds FeedbackActivity on its own, without
 * the tab.
 */
package com.qualeLia.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualeLia.copypaste.ui.FeedbackActivity;
import com.qualeLia.copypaste.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Settings tab and the feedback screen it opens. */
public class SettingsTest extends AppCase {

    static MainActivity settingsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return start(intent.putExtra("currentTabIndex", 3));
    }

    static Intent nextStarted() {
        // Returns null when nothing further was started, which the tests use to show that a click
        // started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void switchesAndNotificationChoiceAreStored() {
        MainActivity a = settingsTab();
        NotificationManager manager = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 111 is already posted when the tab opens.
        assertNotNull(shadowOf(manager).getNotification(111));

        // Switching notifications off cancels 111, stores the choice and hides the inner options;
        // switching on again posts it again.
        click(a, R.id.on_off_switch);
        assertNull(shadowOf(manager).getNotification(111));
        assertFalse(prefs().isNotificationOn());
        assertEquals(View.GONE, a.findViewById(R.id.innerlinear).getVisibility());
        click(a, R.id.on_off_switch);
        assertNotNull(shadowOf(manager).getNotification(111));
        assertTrue(prefs().isNotificationOn());

        click(a, R.id.favData);
        assertTrue(prefs().isFavourite());
        click(a, R.id.allData);
        assertFalse(prefs().isFavourite());

        click(a, R.id.automatic_on_off_switch);
        assertFalse(prefs().isAutomaticPasteEnabled());
        click(a, R.id.automatic_on_off_switch);
        assertTrue(prefs().isAutomaticPasteEnabled());
    }

    @Test
    public void hindiRestartsOnSettingsInHindi() {
        MainActivity a = settingsTab();
        click(a, R.id.language_settings);
        // Choosing Hindi stores "hi", relabels the notification's edit button and finishes the
        // activity, then asks for a restart on tab 3.
        latestDialog().findViewById(R.id.hindi).performClick();
        idle();
        assertEquals("hi", prefs().getLanguage());
        assertTrue(a.isFinishing());
        assertEquals("संपादित करें", ((TextView) NotificationTest.shown().findViewById(R.id.edit)).getText().toString());
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(3, restart.getIntExtra("currentTabIndex", 0));

        // The restarted activity shows the tab label and the selected language in Hindi.
        MainActivity again = start(restart);
        assertEquals("सेटिंग्स", ((TextView) again.findViewById(R.id.tab_settings)).getText().toString());
        assertEquals("हिंदी", ((TextView) again.findViewById(R.id.selected_lang)).getText().toString());
    }

    @Test
    public void rateInviteAndFeedbackRowsOpenTheirScreens() {
        MainActivity a = settingsTab();
        click(a, R.id.rate_us);
        assertEquals("market://details?id=com.qualeLia.copypaste", nextStarted().getDataString());
        click(a, R.id.invite_friend);
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.invitation_message)));
        click(a, R.id.send_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storeLinksWithoutAStoreAppLeaveTheAppOpen() {
        // A stored launch count of 4 makes this start the fifth, so a rating prompt appears and is
        // answered with its positive button before the rows are clicked.
        RuntimeEnvironment.getApplication().getSharedPreferences("countAppLauncher", 0).edit()
                .putLong("launch_count", 4).commit();
        // With activity checking on, starting an intent that no installed activity handles fails
        // instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity a = settingsTab();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(a, R.id.rate_us);
        click(a, R.id.download_more);
        // Neither store link started anything and the activity is still running, so the failed
        // starts did not end the screen.
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
    }

    @Test
    public void feedbackGoesOutByMailAndEmptyIsRefused() {
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty input toasts feedback_empty and starts nothing.
        click(f, R.id.send_button);
        assertEquals(f.getString(R.string.feedback_empty), toast());
        assertNull(nextStarted());

        ((TextView) f.findViewById(R.id.feedback_input)).setText(" Nice app ");
        // The text is trimmed before sending, so " Nice app " goes out as "Nice app" in an
        // ACTION_SENDTO mailto intent.
        click(f, R.id.send_button);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}

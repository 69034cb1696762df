/*
 * Drives the secret tab's PIN screens and the secret record list through MainActivity, opened on
 * tab index 2 by secretTab() or reached by clicking the tab. PIN entry goes through type(), whose
 * wait covers the field's animation, so the activity has reacted before any assertion. The stored
 * PIN, the PIN flag and the lockout time are read back from prefs(), and lockout periods are
 * passed with idleFor on the scheduler clock rather than by real waiting.
 */
package com.qualeLia.copypaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.qualeLia.copypaste.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The secret tab's PIN lock and the secret list behind it. */
public class SecretTest extends AppCase {

    private static MainActivity secretTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return start(intent.putExtra("currentTabIndex", 2));
    }

    private static PinEntryEditText field(MainActivity a, int id) {
        return (PinEntryEditText) a.findViewById(id);
    }

    /** Types a PIN; the field reports it when its 200 ms pop-in animation ends. */
    private static void type(MainActivity a, int id, String pin) {
        field(a, id).setText(pin);
        idleFor(300);
    }

    @Test
    public void firstUseSetsPinAndFabLocksAgain() throws Exception {
        add("hidden", "FAV STATIC", "1");
        MainActivity a = start();
        click(a, R.id.tab_secret);
        // On first use the enter and confirm fields must match; a mismatch toasts, keeps
        // isPinEnabled true and leaves the list hidden.
        type(a, R.id.enter_passcode, "1234");
        type(a, R.id.confirm_passcode, "4321");
        assertEquals(a.getString(R.string.passcode_not_match), toast());
        assertTrue(prefs().isPinEnabled());
        assertNull(a.findViewById(R.id.recyclerview));

        // A matching confirmation stores the PIN, clears isPinEnabled and shows the one secret
        // record.
        type(a, R.id.confirm_passcode, "1234");
        assertEquals("1234", prefs().getFirstPin());
        assertFalse(prefs().isPinEnabled());
        assertEquals(Collections.singletonList("hidden"), rows(a));

        // The fab locks the tab again: it hides itself and the list and shows the enterPasscode
        // field.
        click(a, R.id.fab);
        assertEquals(View.GONE, a.findViewById(R.id.fab).getVisibility());
        assertNull(a.findViewById(R.id.recyclerview));
        assertTrue(a.findViewById(R.id.enterPasscode).isShown());
        type(a, R.id.enterPasscode, "1234");
        assertEquals(Collections.singletonList("hidden"), rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void wrongPinsCountDownThenLockOneMinute() {
        prefs().setPin("1234", false);
        MainActivity a = secretTab();
        PinEntryEditText pin = field(a, R.id.enterPasscode);
        TextView message = (TextView) a.findViewById(R.id.wrongPass);
        // Each wrong PIN shows how many tries remain, from 4 down to 1, and the field stays
        // enabled.
        for (int left = 4; left > 0; left--) {
            type(a, R.id.enterPasscode, "0000");
            assertEquals(a.getString(R.string.wrongEnter, String.valueOf(left)), message.getText().toString());
            assertTrue(pin.isEnabled());
        }
        // The fifth wrong PIN disables the field for 60 seconds and stores a nonzero lockout time.
        type(a, R.id.enterPasscode, "0000");
        assertFalse(pin.isEnabled());
        assertEquals(a.getString(R.string.disableText) + " 60 sec", message.getText().toString());
        assertTrue(prefs().getTime() > 0);

        // At 58 s the field is still locked; by 61 s it is enabled, the message is cleared and the
        // stored time is back to 0.
        idleFor(58_000);
        assertFalse(pin.isEnabled());
        idleFor(3_000);
        assertTrue(pin.isEnabled());
        assertEquals("", message.getText().toString());
        assertEquals(0, prefs().getTime());
    }

    @Test
    public void storedLockoutResumesAfterRestart() {
        prefs().setPin("1234", false);
        prefs().setLanguage("en", true);
        // The lockout started 15 s ago, so at most 45 s remain; English is set so that the message
        // matches the pattern below.
        prefs().setTime(System.currentTimeMillis() - 15_000);
        MainActivity a = secretTab();
        PinEntryEditText pin = field(a, R.id.enterPasscode);
        assertFalse(pin.isEnabled());
        String text = ((TextView) a.findViewById(R.id.wrongPass)).getText().toString();
        assertTrue(text, text.matches("Please try again after \\d+ sec"));
        // Strips the non-digits to read the seconds left, for example "Please try again after 45
        // sec" gives 45.
        int left = Integer.parseInt(text.replaceAll("\\D", ""));
        assertTrue(text, left <= 45);
        // 46 s covers the rest of the lockout.
        idleFor(46_000);
        assertTrue(pin.isEnabled());
        assertEquals(0, prefs().getTime());
    }

    @Test
    public void secretListMovesRecordsBackToClipboard() throws Exception {
        add("plain", "FAV STATIC", "0");
        add("s1", "FAV STATIC", "1");
        add("s2", "1", "1");
        prefs().setPin("1234", false);
        MainActivity a = secretTab();
        type(a, R.id.enterPasscode, "1234");
        // Only secret records are listed, newest first, and the plain record is not.
        assertEquals(Arrays.asList("s2", "s1"), rows(a));

        // Tapping item_secret on s2 unsecrets it, toasts unsecret and leaves only s1.
        row(a, 0).findViewById(R.id.item_secret).performClick();
        idle();
        assertEquals(a.getString(R.string.unsecret), toast());
        assertEquals(Collections.singletonList("s1"), rows(a));

        // The long-press dialog's move_to_secret action moves s1 off the secret list as well,
        // leaving the noData view.
        row(a, 0).performLongClick();
        latestDialog().findViewById(R.id.move_to_secret).performClick();
        idle();
        assertEquals(Collections.emptyList(), rows(a));
        assertTrue(a.findViewById(R.id.noData).isShown());

        click(a, R.id.tab_clipboard);
        // Both records are back on the clipboard tab ahead of plain, and no secret records remain.
        assertEquals(Arrays.asList("s2", "s1", "plain"), rows(a));
        assertEquals(0, db().getSecretRecords().size());
    }
}

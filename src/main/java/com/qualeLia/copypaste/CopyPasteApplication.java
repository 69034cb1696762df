/*
 * Applies the saved language at process start and listens to the system clipboard for the app's
 * whole life. Each clipboard change reads the automatic paste preference at that moment, so a
 * toggle in Settings takes effect without adding or removing the listener. When the preference is
 * on, a new text clip is stored as an ordinary record through ClipboardDatabase. The check inside
 * saveClip that skips the app's own clips is what keeps a tap that copies a record from being
 * saved again as a new one.
 */
package com.qualeLia.copypaste;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.storage.AppPreferences;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.ui.ClipboardHelper;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CopyPasteApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the listener is added, so the default Locale is already changed for every
        // screen created afterwards.
        updateLocale();
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (AppPreferences.getInstance(CopyPasteApplication.this).isAutomaticPasteEnabled()) {
                    saveClip(clipboardManager.getPrimaryClip());
                }
            }
        });
    }

    /**
     * Applies the language chosen in Settings, once one has been chosen.
     */
    public void updateLocale() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        if (preferences.isLanguageOverridden()) {
            Locale locale = new Locale(preferences.getLanguage());
            Locale.setDefault(locale);
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Automatic paste: saves new clipboard text as the paste button does, unless the app itself
     * copied it or it is the text of the newest record.
     */
    private void saveClip(ClipData clip) {
        // The checks run left to right, so the label is read only for a non-null clip and
        // getItemAt(0) is reached only when getItemCount is above zero; a clip with no text, such
        // as a URI alone, is skipped.
        if (clip == null || TextUtils.equals(ClipboardHelper.LABEL, clip.getDescription().getLabel())
                || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        ClipboardDatabase database = ClipboardDatabase.getInstance(this);
        try {
            List<Record> records = database.getNonSecretRecords();
            // Only the first record returned is compared, so the same text copied twice in a row
            // is saved once, while A then B then A saves A a second time.
            if (records.isEmpty() || !text.equals(records.get(0).getRecord())) {
                // The fav value "FAV STATIC" is not "1", so a clip saved here is never a
                // favourite; secrets "0" puts it in the non-secret lists.
                database.addRecord(Record.create(null, "", text, "FAV STATIC", "0", new Date().getTime(), 0));
            }
        } catch (SQLException e) {
            // A failed insert is only logged; the clip is lost and the user is not told.
            e.printStackTrace();
        }
    }
}

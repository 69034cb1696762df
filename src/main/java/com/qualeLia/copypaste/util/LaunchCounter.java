package com.qualeLia.copypaste.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts app launches in private preferences to decide when to show a prompt.
 */
public class LaunchCounter {

    /**
     * Each call counts as one launch; returns true on every fifth call, e.g. counts 1 to 4 give
     * false and 5 gives true and resets to 0.
     */
    public static boolean shouldShowPrompt(Context context){
        boolean returnvalue = false;
        SharedPreferences pref = context.getSharedPreferences("countAppLauncher", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        long launch_count = pref.getLong("launch_count", 0);  // Get number of visits to this app
        launch_count++;                                         // Increment number of visits by one

        editor.putLong("launch_count", launch_count); // increment launch counter
        // Persisted before the check so the count survives even if the app is killed right after.
        editor.commit();

        if (((launch_count % 5) == 0)) { // every fifth launch, then reset the counter
            returnvalue = true;
            editor.putLong("launch_count", 0);
            editor.commit();
        }
        return returnvalue ;
    }
}

// Stands in for Google Play services' GoogleApiAvailability (plain stand-in): the error dialog
// just states the error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** A dialog telling the user about the error; requestCode is unused here. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // This stub makes a dialog for every code, even 0; the library returns null for success
        // and for errors that are not user-resolvable.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

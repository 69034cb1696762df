package com.qualeLia.copypaste.ui;

import android.content.ClipData;
import android.content.ClipboardManager;

public class ClipboardHelper {

    /** The label of the clips that the app itself puts on the clipboard. */
    public static final String LABEL = "copypaste";

    /**
     * Puts the text on the clipboard as plain text under the app's own label; returns whether it did.
     */
    public static boolean copyToClipboard(ClipboardManager clipboardManager, String text) {
        // Returns false instead of throwing when there is no manager, so the caller decides what
        // to show.
        if (clipboardManager == null) {
            return false;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText(LABEL, text));
        return true;
    }
}

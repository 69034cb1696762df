package com.qualeLia.copypaste.ui;

import android.content.ClipData;
import android.content.ClipboardManager;

public class ClipboardHelper {

    /**
     * Puts the text on the clipboard as plain text; returns whether it did.
     */
    public static boolean copyToClipboard(ClipboardManager clipboardManager, String text) {
        if (clipboardManager == null) {
            return false;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}

// Stands in for Google's AppInviteInvitation (plain stand-in): the intent
// builder makes an ordinary text share instead of an invitation screen.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    /** Builds the invitation intent. */
    public static class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;
        private Uri customImage;
        private CharSequence callToAction;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        /** Sets the message. */
        public IntentBuilder setMessage(CharSequence message) {
            // This stub checks no length; the library's setMessage throws IllegalArgumentException
            // for a message over its maximum length.
            this.message = message;
            return this;
        }

        /** Sets the deep link. */
        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        /** Sets the custom image (unused by the share intent). */
        public IntentBuilder setCustomImage(Uri customImage) {
            this.customImage = customImage;
            return this;
        }

        /** Sets the call-to-action text (unused by the share intent). */
        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            this.callToAction = callToActionText;
            return this;
        }

        /** An ACTION_SEND text/plain intent: message and deep link as text, the title as title. */
        public Intent build() {
            StringBuilder text = new StringBuilder();
            if (message != null) {
                text.append(message);
            }
            if (deepLink != null) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(deepLink.toString());
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            if (title != null) {
                intent.putExtra(Intent.EXTRA_TITLE, title.toString());
            }
            return intent;
        }
    }
}

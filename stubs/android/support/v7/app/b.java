// Stand-in for the support library's AlertDialog under its shrunk name; hands on to android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class b extends AlertDialog {

    protected b(Context context) {
        super(context);
    }

    // getButton; the buttons exist once the dialog is shown.
    public Button a(int which) {
        return getButton(which);
    }

    // Builder under its shrunk name: each call is applied straight to the dialog it holds.
    public static class a {
        private final b dialog;

        public a(Context context) {
            dialog = new b(context);
        }

        public a a(int titleRes) {
            dialog.setTitle(titleRes);
            return this;
        }

        public a a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a b(int messageRes) {
            dialog.setMessage(dialog.getContext().getString(messageRes));
            return this;
        }

        public a b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public a b(View view) {
            dialog.setView(view);
            return this;
        }

        // Positive button
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
            return this;
        }

        // Negative button
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public a a(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        // Shows the dialog and returns it.
        public b c() {
            dialog.show();
            return dialog;
        }
    }
}

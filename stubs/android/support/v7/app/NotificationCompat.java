// Stand-in for the support library's NotificationCompat; hands on to android.app.Notification.Builder.
package android.support.v7.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationCompat {

    // Builder under its shrunk names; no channel, as the app targets SDK 25.
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder c(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder b(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder a(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        public Builder c(int color) {
            builder.setColor(color);
            return this;
        }

        public Builder a(RemoteViews contentView) {
            builder.setCustomContentView(contentView);
            return this;
        }

        public Builder a(c style) {
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
            return this;
        }

        // build
        public Notification a() {
            return builder.build();
        }
    }

    // DecoratedCustomViewStyle under its shrunk name.
    public static class c {
    }
}

// Stands in for the shrunk name of the measurement service behind FirebaseAnalytics
// (working replacement): one per process; it logs each event to android.util.Log.
package com.google.android.gms.b;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class kj {

    private static final String TAG = "Analytics";
    private static kj instance;

    private FirebaseAnalytics analytics;

    private kj() {
    }

    /** The process-wide service. */
    public static synchronized kj a(Context context) {
        if (instance == null) {
            instance = new kj();
        }
        return instance;
    }

    /** The analytics object, made once. */
    public synchronized FirebaseAnalytics n() {
        if (analytics == null) {
            analytics = new FirebaseAnalytics(this);
        }
        return analytics;
    }

    /** The event logger (this service). */
    public kj m() {
        return this;
    }

    /** Logs the event name and its parameters. */
    public void a(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }
}

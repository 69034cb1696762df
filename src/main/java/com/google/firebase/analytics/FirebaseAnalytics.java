/*
 * Keeps one service object, required to be non-null at construction, and passes each logEvent name
 * and parameter bundle on through calls on it; getInstance reaches the instance from a Context
 * through the service's type.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.b.kj;
import com.google.android.gms.common.internal.Preconditions;

public final class FirebaseAnalytics {
    private final kj service;

    public static class c {
    }

    public static class b {
    }

    public static class a_2 {
    }

    public FirebaseAnalytics(kj service) {
        Preconditions.checkNotNull(service);
        this.service = service;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return kj.a(context).n();
    }

    public void logEvent(String name, Bundle params) {
        this.service.m().a(name, params);
    }
}

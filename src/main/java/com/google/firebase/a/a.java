package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.b.kj;

public final class a {
    private final kj a;

    public static class c {
    }

    public static class b {
    }

    public static class a_2 {
    }

    /**
     * The service is fixed at construction, and every call below goes through it.
     */
    public a(kj service) {
        com.google.android.gms.common.internal.c.a(service);
        this.a = service;
    }

    public static a a(Context context) {
        return kj.a(context).n();
    }

    /**
     * Passes name and params on unchanged, with no checks here.
     */
    public void a(String name, Bundle params) {
        this.a.m().a(name, params);
    }
}

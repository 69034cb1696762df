// Stands in for Google Play services' GoogleApiClient (plain stand-in for sign-in).
// connect() always succeeds: it marks the client connected and reports it through the
// connection callbacks on the main thread. The failure listener is never called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    /** Told when the client connects or is suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when a connection attempt fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks;
    private volatile boolean connected;

    private GoogleApiClient(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
    }

    /** Connects; when not yet connected, each callback's onConnected is posted to the main looper. */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A disconnect before this runs cancels the report, as on the real client.
                if (!connected) {
                    return;
                }
                for (ConnectionCallbacks cb : callbacks) {
                    cb.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    /** Whether the client is connected. */
    public boolean isConnected() {
        return connected;
    }

    /** Collects the APIs, scopes and listeners of a client. */
    public static class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        /**
         * This stub neither checks nor keeps the context; the library's builder requires a
         * non-null one.
         */
        public Builder(Context context) {
        }

        /** Adds an API (e.g. Drive.API); sign-in is not checked. */
        public Builder addApi(String api) {
            return this;
        }

        /** Adds a scope (e.g. Drive.SCOPE_FILE); sign-in is not checked. */
        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
            if (cb != null) {
                callbacks.add(cb);
            }
            return this;
        }

        /** Connecting never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}

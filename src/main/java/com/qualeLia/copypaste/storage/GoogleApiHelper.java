/*
 * Builds a GoogleApiClient with the Drive API and file scope for one Activity, and recovers from
 * connection failures that have a resolution. setConnectionCallbacks must run before init, because
 * init passes the callbacks currently set to the builder. init must run before connect or
 * disconnect. After a resolution screen started here, the Activity must forward its
 * onActivityResult so that a RESULT_OK reconnects the client.
 */
package com.qualeLia.copypaste.storage;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import java.lang.ref.WeakReference;

public class GoogleApiHelper implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Held weakly so the helper does not keep a finished Activity alive. A cleared reference makes
     * failure handling do nothing.
     */
    private WeakReference<Activity> activityRef;
    private GoogleApiClient client;
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks;

    public GoogleApiClient getClient() { return client; }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {
            // Request code 321 must match the one passed to startResolutionForResult and
            // getErrorDialog below, or a finished resolution never triggers a reconnect.
            case 321:
                if (resultCode == Activity.RESULT_OK) {
                    // Retries the connection once the user has finished the resolution
                    // successfully. Other result codes leave the client disconnected.
                    client.connect();
                }

                break;
        }
    }

    public void init(Activity ac) {
        activityRef = new WeakReference<>(ac);

        client = new GoogleApiClient.Builder(ac)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        // A failure without a resolution, or one that comes after the Activity is gone, is dropped
        // silently.
        if (connectionResult.hasResolution() && activityRef != null && activityRef.get() != null) {
            final Activity ac = activityRef.get();

            try {
                connectionResult.startResolutionForResult(ac, 321);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                // Fallback when the resolution intent cannot be sent. It shows the platform error
                // dialog under the same request code instead.
                GoogleApiAvailability.getInstance()
                        .getErrorDialog(ac, connectionResult.getErrorCode(), 321).
                        show();
            }
        }
    }

    public void setConnectionCallbacks(GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public void connect() {
        // Guards against calling connect before init has built the client.
        if (client == null)
            throw new IllegalStateException("You should call init before start");

        client.connect();
    }

    public void disconnect() {
        if (client == null)
            throw new IllegalStateException("You should call init before start");

        client.disconnect();
    }

}

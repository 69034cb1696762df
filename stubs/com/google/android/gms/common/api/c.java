// Stands in for the shrunk name of Google Play services' API client (plain stand-in).
// GoogleApiClient extends it, so code typed with either name gets the same client.
package com.google.android.gms.common.api;

public abstract class c {

    /** Whether the client is connected. */
    public abstract boolean d();

    /** Shrunk name of the connection callbacks; same methods as GoogleApiClient.ConnectionCallbacks. */
    public interface b extends GoogleApiClient.ConnectionCallbacks {
    }
}

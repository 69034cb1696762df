// Stands in for Google Play services' ResultCallback (plain stand-in).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    /** Receives the result of a request. */
    void onResult(R result);
}

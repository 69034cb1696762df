// Stands in for the shrunk name of Google Play services' result callback (plain stand-in).
package com.google.android.gms.common.api;

public interface h<R> {
    /** Receives the result of a request. */
    void a(R result);
}

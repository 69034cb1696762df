// Stands in for Google Play services' pending result (working replacement): the result is
// computed when the request is made and handed back here.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Delivers the result to the callback on the main thread, as the real client does. */
    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /** Waits for the result and returns it (it is already there). */
    public R await() {
        return result;
    }
}

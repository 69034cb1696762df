// Stands in for Google Play services' Status (plain stand-in): a status code, 0 meaning success.
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    /** Code used by the Drive replacement for a request that failed. */
    public static final int ERROR = 13;

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    /** Whether the request succeeded. */
    public boolean isSuccess() {
        // Only 0 is success in this stub; the library's Status also counts negative codes as
        // success.
        return code == SUCCESS;
    }

    /** The status code. */
    public int getStatusCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + "}";
    }
}

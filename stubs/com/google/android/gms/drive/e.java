// Stands in for the shrunk result type of Google Drive's DriveFolder (part of the Drive working
// replacement): the result of creating a file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public final class e {

    private e() {
    }

    /** Result of a file creation. */
    public static class a {
        private final Status status;

        a(Status status) {
            this.status = status;
        }

        public Status a() {
            return status;
        }
    }
}

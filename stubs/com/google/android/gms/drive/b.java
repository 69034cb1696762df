// Stands in for the shrunk result types of Google Drive's DriveApi (part of the Drive working
// replacement): contents, metadata buffer and DriveId results.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

public final class b {

    private b() {
    }

    /** Result carrying file contents. */
    public static class a {
        private final Status status;
        private final com.google.android.gms.drive.c contents;

        a(Status status, com.google.android.gms.drive.c contents) {
            this.status = status;
            this.contents = contents;
        }

        public Status a() {
            return status;
        }

        /** The contents; null on failure. */
        public com.google.android.gms.drive.c c() {
            return contents;
        }
    }

    /** Result carrying a metadata buffer. */
    public static class c {
        private final Status status;
        private final j buffer;

        c(Status status, j buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        public Status a() {
            return status;
        }

        public j c() {
            return buffer;
        }

        /** Releases the result's buffer. */
        public void b() {
            buffer.b();
        }
    }

    /** Result carrying a DriveId. */
    public static class b_2 {
        private final Status status;
        private final DriveId id;

        b_2(Status status, DriveId id) {
            this.status = status;
            this.id = id;
        }

        public Status a() {
            return status;
        }

        /** The id; null on failure. */
        public DriveId b() {
            return id;
        }
    }
}

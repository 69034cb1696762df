// Stands in for the shrunk name of Google Drive's DriveFile (working replacement): open for
// reading and delete, both against DriveStore.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class d {

    private final DriveId id;

    d(DriveId id) {
        this.id = id;
    }

    /** Opens the file's bytes; mode and progress listener are ignored (read-only is all there is). */
    public PendingResult<b.a> a(com.google.android.gms.common.api.c client, int mode,
                                Object progressListener) {
        DriveStore.Entry e = DriveStore.get(id.a());
        if (e == null) {
            return new PendingResult<>(new b.a(new Status(Status.ERROR), null));
        }
        return new PendingResult<>(new b.a(new Status(Status.SUCCESS),
                com.google.android.gms.drive.c.forReading(e.bytes)));
    }

    /** Deletes the file; a failure status when it no longer exists. */
    public PendingResult<Status> a(com.google.android.gms.common.api.c client) {
        boolean removed = DriveStore.delete(id.a());
        return new PendingResult<>(new Status(removed ? Status.SUCCESS : Status.ERROR));
    }
}

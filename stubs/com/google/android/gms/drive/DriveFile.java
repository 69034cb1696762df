// Stands in for Google Drive's DriveFile (working replacement): open for
// reading and delete, both against DriveStore.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DriveFile {

    /** The mode that opens a file for reading. */
    public static final int MODE_READ_ONLY = 268435456;

    private final DriveId id;

    DriveFile(DriveId id) {
        this.id = id;
    }

    /** Opens the file's bytes; mode and progress listener are ignored (read-only is all there is). */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
                                                         Object progressListener) {
        DriveStore.Entry e = DriveStore.get(id.getResourceId());
        if (e == null) {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(Status.ERROR), null));
        }
        return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(Status.SUCCESS),
                DriveContents.forReading(e.bytes)));
    }

    /** Deletes the file; a failure status when it no longer exists. */
    public PendingResult<Status> delete(GoogleApiClient client) {
        boolean removed = DriveStore.delete(id.getResourceId());
        return new PendingResult<>(new Status(removed ? Status.SUCCESS : Status.ERROR));
    }
}

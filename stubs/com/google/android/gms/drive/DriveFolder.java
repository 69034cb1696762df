// Stands in for Google Drive's DriveFolder (working replacement): creating a file stores the
// change set's title and the bytes written to the contents.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DriveFolder {

    DriveFolder() {
    }

    /** Creates a file from the change set and the contents; fails when the contents are spent. */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
                                                     DriveContents contents) {
        byte[] bytes = contents.commit();
        if (bytes == null || changeSet == null) {
            return new PendingResult<>(new DriveFileResult(new Status(Status.ERROR)));
        }
        DriveStore.create(changeSet.title, bytes);
        return new PendingResult<>(new DriveFileResult(new Status(Status.SUCCESS)));
    }

    /** Result of a file creation. */
    public static class DriveFileResult {
        private final Status status;

        DriveFileResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }
}

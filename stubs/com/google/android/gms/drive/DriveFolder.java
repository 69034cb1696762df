// Stands in for Google Drive's DriveFolder (working replacement): creating a file stores the
// change set's title and the bytes written to the contents.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DriveFolder {

    DriveFolder() {
    }

    /** Creates a file from the change set and the contents; fails when the contents are spent. */
    public PendingResult<e.a> a(com.google.android.gms.common.api.c client, k changeSet,
                                com.google.android.gms.drive.c contents) {
        byte[] bytes = contents.commit();
        if (bytes == null || changeSet == null) {
            return new PendingResult<>(new e.a(new Status(Status.ERROR)));
        }
        DriveStore.create(changeSet.title, bytes);
        return new PendingResult<>(new e.a(new Status(Status.SUCCESS)));
    }
}

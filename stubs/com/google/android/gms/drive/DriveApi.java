// Stands in for Google Drive's DriveApi (working replacement over DriveStore): sync, query by
// title, new contents, root folder, and lookup by resource id.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class DriveApi {

    private final DriveFolder root = new DriveFolder();

    DriveApi() {
    }

    /** Requests a sync with the server; there is nothing to sync, so it succeeds. */
    public PendingResult<Status> c(com.google.android.gms.common.api.c client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    /** Finds the stored files that match the query. */
    public PendingResult<b.c> a(com.google.android.gms.common.api.c client,
                                com.google.android.gms.drive.query.c query) {
        List<i> items = new ArrayList<>();
        for (DriveStore.Entry e : DriveStore.query(query)) {
            items.add(new i(new DriveId(e.resourceId), e.title));
        }
        return new PendingResult<>(new b.c(new Status(Status.SUCCESS), new j(items)));
    }

    /** New empty contents to write a file's bytes into. */
    public PendingResult<b.a> a(com.google.android.gms.common.api.c client) {
        return new PendingResult<>(new b.a(new Status(Status.SUCCESS),
                com.google.android.gms.drive.c.forWriting()));
    }

    /** The root folder. */
    public DriveFolder b(com.google.android.gms.common.api.c client) {
        return root;
    }

    /** The DriveId of a stored file; a failure status when the id is unknown. */
    public PendingResult<b.b_2> a(com.google.android.gms.common.api.c client, String resourceId) {
        if (DriveStore.get(resourceId) == null) {
            return new PendingResult<>(new b.b_2(new Status(Status.ERROR), null));
        }
        return new PendingResult<>(new b.b_2(new Status(Status.SUCCESS), new DriveId(resourceId)));
    }
}

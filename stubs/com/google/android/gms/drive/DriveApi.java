// Stands in for Google Drive's DriveApi (working replacement over DriveStore): sync, query by
// title, new contents, root folder, and lookup by resource id, with the results they give.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.util.ArrayList;
import java.util.List;

public class DriveApi {

    private final DriveFolder root = new DriveFolder();

    DriveApi() {
    }

    /** Requests a sync with the server; there is nothing to sync, so it succeeds. */
    public PendingResult<Status> requestSync(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    /** Finds the stored files that match the query. */
    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        List<Metadata> items = new ArrayList<>();
        for (DriveStore.Entry e : DriveStore.query(query)) {
            items.add(new Metadata(new DriveId(e.resourceId), e.title));
        }
        return new PendingResult<>(new MetadataBufferResult(new Status(Status.SUCCESS), new MetadataBuffer(items)));
    }

    /** New empty contents to write a file's bytes into. */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(new Status(Status.SUCCESS),
                DriveContents.forWriting()));
    }

    /** The root folder. */
    public DriveFolder getRootFolder(GoogleApiClient client) {
        return root;
    }

    /** The DriveId of a stored file; a failure status when the id is unknown. */
    public PendingResult<DriveIdResult> fetchDriveId(GoogleApiClient client, String resourceId) {
        if (DriveStore.get(resourceId) == null) {
            return new PendingResult<>(new DriveIdResult(new Status(Status.ERROR), null));
        }
        return new PendingResult<>(new DriveIdResult(new Status(Status.SUCCESS), new DriveId(resourceId)));
    }

    /** Result carrying file contents. */
    public static class DriveContentsResult {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        public Status getStatus() {
            return status;
        }

        /** The contents; null on failure. */
        public DriveContents getDriveContents() {
            return contents;
        }
    }

    /** Result carrying a metadata buffer. */
    public static class MetadataBufferResult {
        private final Status status;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        public Status getStatus() {
            return status;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }

        /** Releases the result's buffer. */
        public void release() {
            buffer.release();
        }
    }

    /** Result carrying a DriveId. */
    public static class DriveIdResult {
        private final Status status;
        private final DriveId id;

        DriveIdResult(Status status, DriveId id) {
            this.status = status;
            this.id = id;
        }

        public Status getStatus() {
            return status;
        }

        /** The id; null on failure. */
        public DriveId getDriveId() {
            return id;
        }
    }
}

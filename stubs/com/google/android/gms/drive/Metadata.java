// Stands in for Google Drive's Metadata (part of the Drive working
// replacement): one found file's id and title.
package com.google.android.gms.drive;

public class Metadata {

    private final DriveId id;
    private final String title;

    Metadata(DriveId id, String title) {
        this.id = id;
        this.title = title;
    }

    /** Whether the data is valid (always, here). */
    public boolean isDataValid() {
        return true;
    }

    public DriveId getDriveId() {
        return id;
    }

    /** The title. */
    public String getTitle() {
        return title;
    }

    /** Whether the file is trashed (deleted files are removed instead). */
    public boolean isTrashed() {
        return false;
    }
}

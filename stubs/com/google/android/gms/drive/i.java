// Stands in for the shrunk name of Google Drive's Metadata (part of the Drive working
// replacement): one found file's id and title.
package com.google.android.gms.drive;

public class i {

    private final DriveId id;
    private final String title;

    i(DriveId id, String title) {
        this.id = id;
        this.title = title;
    }

    /** Whether the data is valid (always, here). */
    public boolean a() {
        return true;
    }

    public DriveId b() {
        return id;
    }

    /** The title. */
    public String c() {
        return title;
    }

    /** Whether the file is trashed (deleted files are removed instead). */
    public boolean d() {
        return false;
    }
}

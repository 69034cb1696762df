// Stands in for Google Drive's DriveId (part of the Drive working replacement): a resource id.
package com.google.android.gms.drive;

public class DriveId {

    private final String resourceId;

    DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    /** The resource id. */
    public String getResourceId() {
        return resourceId;
    }

    /** This id as a file. */
    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    /** This id as a resource (a file here; its delete(client) deletes it). */
    public DriveFile asDriveResource() {
        return new DriveFile(this);
    }
}

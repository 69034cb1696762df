// Stands in for Google Drive's DriveId (part of the Drive working replacement): a resource id.
package com.google.android.gms.drive;

public class DriveId {

    private final String resourceId;

    DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    /** The resource id. */
    public String a() {
        return resourceId;
    }

    /** This id as a file. */
    public com.google.android.gms.drive.d b() {
        return new com.google.android.gms.drive.d(this);
    }

    /** This id as a resource (a file here; its a(client) deletes it). */
    public com.google.android.gms.drive.d d() {
        return new com.google.android.gms.drive.d(this);
    }
}

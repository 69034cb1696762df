// Stands in for Google Drive's entry point (part of the Drive working replacement): the API token
// and scope for the client builder, and the Drive API object.
package com.google.android.gms.drive;

public final class Drive {

    /** The Drive API token passed to GoogleApiClient.Builder.addApi. */
    public static final String API = "drive.API";

    /** The Drive file scope passed to GoogleApiClient.Builder.addScope. */
    public static final String SCOPE_FILE = "https://www.googleapis.com/auth/drive.file";

    /** The Drive API. */
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}

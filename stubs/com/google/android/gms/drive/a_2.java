// Stands in for the shrunk name of Google Drive's entry point (part of the Drive working
// replacement): the API token and scope for the client builder, and the Drive API object.
package com.google.android.gms.drive;

public final class a_2 {

    /** The Drive API token passed to GoogleApiClient.Builder.a. */
    public static final String f = "drive.API";

    /** The Drive file scope passed to GoogleApiClient.Builder.a. */
    public static final String c = "https://www.googleapis.com/auth/drive.file";

    /** The Drive API. */
    public static final DriveApi h = new DriveApi();

    private a_2() {
    }
}

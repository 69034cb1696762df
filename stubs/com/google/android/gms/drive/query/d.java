// Stands in for the shrunk name of Google Drive's SearchableField (part of the Drive working
// replacement): a field a query can filter on; only the title is offered.
package com.google.android.gms.drive.query;

public final class d {

    /** The title field. */
    public static final d a = new d("title");

    final String name;

    private d(String name) {
        this.name = name;
    }
}

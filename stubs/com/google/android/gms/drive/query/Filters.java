// Stands in for Google Drive's Filters (part of the Drive working replacement): makes the
// filters a query holds.
package com.google.android.gms.drive.query;

public final class Filters {

    private Filters() {
    }

    /** A filter passing files whose field equals value. */
    public static Filter eq(SearchableField field, String value) {
        return new Filter(field, value);
    }
}

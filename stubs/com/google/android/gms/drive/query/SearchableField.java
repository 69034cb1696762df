// Stands in for Google Drive's SearchableField (part of the Drive working
// replacement): a field a query can filter on; only the title is offered.
package com.google.android.gms.drive.query;

public final class SearchableField {

    /** The title field. */
    public static final SearchableField TITLE = new SearchableField("title");

    final String name;

    private SearchableField(String name) {
        this.name = name;
    }
}

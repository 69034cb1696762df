// Stands in for Google Drive's Filter (part of the Drive working replacement): an equality
// filter on a field, made by Filters.eq.
package com.google.android.gms.drive.query;

public final class Filter {

    final SearchableField field;
    final String value;

    Filter(SearchableField field, String value) {
        this.field = field;
        this.value = value;
    }

    boolean matchesTitle(String title) {
        return field == SearchableField.TITLE && value != null && value.equals(title);
    }
}

// Stands in for the shrunk name of Google Drive's Filters (part of the Drive working
// replacement): an equality filter on a field.
package com.google.android.gms.drive.query;

public final class b {

    final d field;
    final String value;

    private b(d field, String value) {
        this.field = field;
        this.value = value;
    }

    /** A filter passing files whose field equals value. */
    public static b a(d field, String value) {
        return new b(field, value);
    }

    boolean matchesTitle(String title) {
        return field == d.a && value != null && value.equals(title);
    }
}

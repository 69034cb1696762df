// Stands in for the shrunk name of Google Drive's Query (part of the Drive working replacement):
// filters that must all pass.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

public final class c {

    private final List<b> filters;

    private c(List<b> filters) {
        this.filters = filters;
    }

    /** Whether a file with this title passes every filter. */
    public boolean matchesTitle(String title) {
        for (b filter : filters) {
            if (!filter.matchesTitle(title)) {
                return false;
            }
        }
        return true;
    }

    /** Builder of a query. */
    public static class a {
        private final List<b> filters = new ArrayList<>();

        public a() {
        }

        /** Adds a filter. */
        public a a(b filter) {
            filters.add(filter);
            return this;
        }

        /** Builds the query. */
        public c a() {
            return new c(new ArrayList<>(filters));
        }
    }
}

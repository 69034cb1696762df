// Stands in for Google Drive's Query (part of the Drive working replacement): filters that must
// all pass.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

public final class Query {

    private final List<Filter> filters;

    private Query(List<Filter> filters) {
        this.filters = filters;
    }

    /** Whether a file with this title passes every filter. */
    public boolean matchesTitle(String title) {
        for (Filter filter : filters) {
            if (!filter.matchesTitle(title)) {
                return false;
            }
        }
        return true;
    }

    /** Builder of a query. */
    public static class Builder {
        private final List<Filter> filters = new ArrayList<>();

        public Builder() {
        }

        /** Adds a filter. */
        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        /** Builds the query. */
        public Query build() {
            return new Query(new ArrayList<>(filters));
        }
    }
}

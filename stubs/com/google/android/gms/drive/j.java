// Stands in for the shrunk name of Google Drive's MetadataBuffer (part of the Drive working
// replacement): the files a query found.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class j implements Iterable<i> {

    private final List<i> items;

    j(List<i> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public Iterator<i> iterator() {
        return items.iterator();
    }

    /** Closes the buffer (nothing to free). */
    public void c() {
    }

    /** Releases the buffer (nothing to free). */
    public void b() {
    }
}

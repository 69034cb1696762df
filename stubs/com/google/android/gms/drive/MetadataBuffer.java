// Stands in for Google Drive's MetadataBuffer (part of the Drive working
// replacement): the files a query found.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {

    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }

    /** Closes the buffer (nothing to free). */
    public void close() {
    }

    /** Releases the buffer (nothing to free). */
    public void release() {
    }
}

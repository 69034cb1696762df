// Part of the Drive working replacement: the process-wide file store behind the Drive stand-in.
// Each created file keeps its title, bytes and a resource id, so a restore reads exactly what a
// backup wrote. Synchronized: backups create files from a background thread.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DriveStore {

    /** One stored file. */
    static final class Entry {
        final String resourceId;
        final String title;
        final byte[] bytes;

        Entry(String resourceId, String title, byte[] bytes) {
            this.resourceId = resourceId;
            this.title = title;
            this.bytes = bytes;
        }
    }

    private static final Map<String, Entry> FILES = new LinkedHashMap<>();
    private static int nextId = 1;

    private DriveStore() {
    }

    /** Stores a new file and returns its resource id. */
    static synchronized String create(String title, byte[] bytes) {
        String id = "stub-resource-" + (nextId++);
        FILES.put(id, new Entry(id, title, bytes.clone()));
        return id;
    }

    /** The files whose title passes the query, oldest first. */
    static synchronized List<Entry> query(Query query) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : FILES.values()) {
            if (query.matchesTitle(e.title)) {
                found.add(e);
            }
        }
        return found;
    }

    /** The file with this resource id, or null. */
    static synchronized Entry get(String resourceId) {
        return resourceId == null ? null : FILES.get(resourceId);
    }

    /** Removes the file; false when there was none. */
    static synchronized boolean delete(String resourceId) {
        return resourceId != null && FILES.remove(resourceId) != null;
    }
}

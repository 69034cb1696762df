// Stands in for the shrunk name of Google Drive's MetadataChangeSet (part of the Drive working
// replacement): the title of a new file; the Drive stand-in keeps no other metadata.
package com.google.android.gms.drive;

public class k {

    final String title;

    private k(String title) {
        this.title = title;
    }

    /** Builder of a change set. */
    public static class a {
        private String title;

        public a() {
        }

        /** Sets the title. */
        public a b(String title) {
            this.title = title;
            return this;
        }

        /** The MIME type; not kept. */
        public a a(String mimeType) {
            return this;
        }

        /** The starred flag; not kept. */
        public a a(boolean starred) {
            return this;
        }

        /** Builds the change set. */
        public k a() {
            return new k(title);
        }
    }
}

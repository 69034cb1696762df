// Stands in for the shrunk name of Google Drive's MetadataChangeSet (part of the Drive working
// replacement): the title, MIME type and starred flag of a new file.
package com.google.android.gms.drive;

public class k {

    final String title;
    final String mimeType;
    final boolean starred;

    private k(String title, String mimeType, boolean starred) {
        this.title = title;
        this.mimeType = mimeType;
        this.starred = starred;
    }

    /** Builder of a change set. */
    public static class a {
        private String title;
        private String mimeType;
        private boolean starred;

        public a() {
        }

        /** Sets the title. */
        public a b(String title) {
            this.title = title;
            return this;
        }

        /** Sets the MIME type. */
        public a a(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /** Sets the starred flag. */
        public a a(boolean starred) {
            this.starred = starred;
            return this;
        }

        /** Builds the change set. */
        public k a() {
            return new k(title, mimeType, starred);
        }
    }
}

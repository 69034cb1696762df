// Stands in for Google Drive's MetadataChangeSet (part of the Drive working
// replacement): the title of a new file; the Drive stand-in keeps no other metadata.
package com.google.android.gms.drive;

public class MetadataChangeSet {

    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    /** Builder of a change set. */
    public static class Builder {
        private String title;

        public Builder() {
        }

        /** Sets the title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The MIME type; not kept. */
        public Builder setMimeType(String mimeType) {
            return this;
        }

        /** The starred flag; not kept. */
        public Builder setStarred(boolean starred) {
            return this;
        }

        /** Builds the change set. */
        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}

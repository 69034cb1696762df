// Stands in for Google Drive's DriveContents (working replacement): the bytes
// of an opened file, or a buffer that a new file's bytes are written to.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {

    private final byte[] readBytes;
    private final ByteArrayOutputStream written;
    private boolean closed;

    private DriveContents(byte[] readBytes, ByteArrayOutputStream written) {
        this.readBytes = readBytes;
        this.written = written;
    }

    static DriveContents forReading(byte[] bytes) {
        return new DriveContents(bytes, null);
    }

    static DriveContents forWriting() {
        return new DriveContents(null, new ByteArrayOutputStream());
    }

    /** The opened file's bytes (empty for new contents). */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(readBytes != null ? readBytes : new byte[0]);
    }

    /** The stream a new file's bytes are written to (null for opened contents). */
    public OutputStream getOutputStream() {
        return written;
    }

    /** Discards the contents. */
    public synchronized void discard(GoogleApiClient client) {
        closed = true;
    }

    /** Hands the written bytes to a file creation once; null when spent or not writable. */
    synchronized byte[] commit() {
        if (closed || written == null) {
            return null;
        }
        closed = true;
        return written.toByteArray();
    }
}

/*
 * A growing in-memory stream: append adds to it, toByteArray returns a copy and close drops it.
 * append needs a live stream, so after close, reset must run before the next append.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Collects a response body chunk by chunk. toByteArray gives null while nothing was collected;
 * after close, reset starts a new collection.
 */
public final class ResponseBuffer {
    private ByteArrayOutputStream stream = new ByteArrayOutputStream();

    /** Starts over with an empty buffer. */
    public final void reset() {
        this.stream = new ByteArrayOutputStream();
    }

    public final void append(byte[] data, int length) {
        // Only the first length bytes of data are taken.
        this.stream.write(data, 0, length);
    }

    public final byte[] toByteArray() {
        if (this.stream == null || this.stream.size() == 0) {
            return null;
        }
        return this.stream.toByteArray();
    }

    /** Drops the collected bytes. */
    public final void close() {
        this.stream = null;
    }
}

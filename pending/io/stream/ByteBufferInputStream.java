package io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Serves bytes from the buffer's position up to its limit. Reads move the buffer's own position,
 * so anyone sharing the buffer sees it advance.
 */
public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        return buffer.remaining();
    }

    @Override
    public synchronized void mark(int readlimit) {
        // The read limit is ignored; the whole buffer stays reachable, so a mark holds until the
        // next mark.
        markPosition = buffer.position();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (markPosition == -1) {
            throw new IOException("Cannot reset to unset mark position");
        }
        buffer.position(markPosition);
    }

    @Override
    public long skip(long n) {
        if (!buffer.hasRemaining()) {
            return -1; // end of stream
        }
        long skipped = Math.min(n, buffer.remaining());
        buffer.position((int) (buffer.position() + skipped));
        return skipped;
    }

    @Override
    public int read() {
        if (!buffer.hasRemaining()) {
            return -1; // end of stream
        }
        // Masking maps bytes to 0..255, so a 0xFF byte is not taken for end of stream.
        return buffer.get() & 0xFF; // convert byte to unsigned int
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (!buffer.hasRemaining()) {
            return -1; // end of stream
        }
        int remaining = buffer.remaining();
        // A short buffer yields a short read; with len 100 and 40 remaining, 40 bytes are copied.
        int toRead = Math.min(len, remaining);
        buffer.get(b, off, toRead);
        return toRead;
    }
}

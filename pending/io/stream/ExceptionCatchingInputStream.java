package io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Forwards every call to stream, which must be set before use. Failures from skip and read are
 * kept in exception before being rethrown, so the last failure can still be inspected afterwards.
 */
public final class ExceptionCatchingInputStream extends InputStream {

    public static final ArrayDeque POOL;

    public IOException exception;
    public InputStream stream;

    static {
        // ArrayDeque is unsynchronized, so shared use across threads needs outside locking.
        POOL = new ArrayDeque(0);
    }

    @Override
    public int available()
            throws IOException {
        return this.stream.available();
    }

    @Override
    public void mark(int limit) {
        this.stream.mark(limit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public synchronized void reset()
            throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long n)
            throws IOException {
        // Only skip and the read methods record failures; errors from available, mark, reset and
        // close pass through unrecorded.
        try {
            return this.stream.skip(n);
        } catch (IOException ioException) {
            this.exception = ioException;
            throw ioException;
        }
    }

    @Override
    public int read()
            throws IOException {
        try {
            return this.stream.read();
        } catch (IOException ioException) {
            this.exception = ioException;
            throw ioException;
        }
    }

    @Override
    public int read(byte[] buffer)
            throws IOException {
        try {
            return this.stream.read(buffer);
        } catch (IOException ioException) {
            this.exception = ioException;
            throw ioException;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException {
        try {
            return this.stream.read(buffer, offset, length);
        } catch (IOException ioException) {
            this.exception = ioException;
            throw ioException;
        }
    }

    @Override
    public void close()
            throws IOException {
        this.stream.close();
    }

}

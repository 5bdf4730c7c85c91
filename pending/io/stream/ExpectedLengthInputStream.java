package io.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {

    public final long expectedLength;
    public int bytesRead;

    public ExpectedLengthInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int available() throws IOException {
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        final int value = super.read();
        // End of stream is passed on as -1 so onBytesRead can check for a short read.
        onBytesRead(value >= 0 ? 1 : -1);
        return value;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Goes through the three-argument read so each byte is counted once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        final int result = super.read(buffer, offset, length);
        onBytesRead(result);
        return result;
    }

    /**
     * A negative count means end of stream, which throws only if fewer than expectedLength bytes
     * were counted; expected 10, read 7, then -1 fails.
     */
    public void onBytesRead(int byteCount) throws IOException {
        if (byteCount >= 0) {
            bytesRead += byteCount;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: "     + expectedLength
                    + ", but read: "    + bytesRead);
        }
    }

}

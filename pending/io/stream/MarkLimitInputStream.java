package io.stream;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Caps reading at the read limit given to mark, so no more bytes than the mark allows are consumed
 * before reset. limit counts bytes still allowed; Integer.MIN_VALUE means unbounded.
 */
public final class MarkLimitInputStream extends FilterInputStream {

    // Integer.MIN_VALUE means no mark is set.
    public int limit = Integer.MIN_VALUE;

    public MarkLimitInputStream(ExceptionCatchingInputStream in) {
        super(in);
    }

    @Override
    public int available()
            throws IOException {
        return this.limit == Integer.MIN_VALUE
                ? super.available() : Math.min(this.limit, super.available());
    }

    /**
     * Returns -1 once the limit is used up, else count cut to the limit; limit 5 and count 8 give
     * 5.
     */
    public long clampToLimit(long count) {
        switch (this.limit) {
            case 0: {
                return -1;
            }
            case Integer.MIN_VALUE: {
                return count;
            }
            default: {
                return count > this.limit ? this.limit : count;
            }
        }
    }

    public void consumeLimit(long count) {
        // A read that hit end of stream (-1) uses none of the limit.
        if (this.limit == Integer.MIN_VALUE || count == -1) {
            return;
        }
        this.limit -= count;
    }

    public synchronized void mark(int limit) {
        super.mark(limit);
        this.limit = limit;
    }

    @Override
    public synchronized void reset()
            throws IOException {
        super.reset();
        // After reset the cap is lifted until the next mark.
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long n)
            throws IOException {
        n = clampToLimit(n);
        if (n == -1) {
            // An exhausted limit skips nothing instead of signalling end of stream.
            return 0;
        }
        n = super.skip(n);
        consumeLimit(n);
        return n;
    }

    @Override
    public int read()
            throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int b = super.read();
        consumeLimit(1);
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException {
        length = (int) clampToLimit(length);
        if (length == -1) {
            return -1;
        }
        int b = super.read(buffer, offset, length);
        consumeLimit(b);
        return b;
    }

}

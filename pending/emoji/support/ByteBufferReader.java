package emoji.support;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.image.transform.FadingPanel;
import app.image.transform.ServiceTask;

// Sequential big-endian reader over a ByteBuffer, also usable as a rewinder
// that hands the buffer back from position 0.
public final class ByteBufferReader implements FadingPanel, DataRewinder
{
    public final ByteBuffer buffer;


    public ByteBufferReader(final int mode, final ByteBuffer buffer)
    {
        if (mode != 2)
        {
            this.buffer = buffer;

            // Setting the order changes the caller's buffer object too, not a copy.
            buffer.order(ByteOrder.BIG_ENDIAN);

            return;
        }

        this.buffer = buffer;

        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public ByteBufferReader(final int originLike, final byte[] data)
    {
        // The limit is originLike, so reads stop there. It must not exceed data.length.
        buffer = (ByteBuffer) ((Buffer) ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)).limit(originLike);
    }

    /** Reads a big-endian unsigned 16-bit value. */
    @Override
    public final int readUnsignedShort() throws ServiceTask
    {
        // Operands evaluate left to right, so the first byte is high. Example: 0x12 0x34 gives
        // 0x1234.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    /** Reads the 16-bit value at the given index, or -1 if fewer than two bytes remain past it. */
    public final short peekShort(int position)
    {
        // The absolute getShort leaves the position unchanged.
        return buffer.remaining() - position < 2 ? -1 : buffer.getShort(position);
    }

    /** Read the next unsigned 8-bit value. */
    @Override
    public final short readUnsignedByte() throws ServiceTask
    {
        final ByteBuffer buffer = this.buffer;

        short result;

        if (buffer.remaining() < 1)
        {
            // End of data throws instead of returning -1.
            throw new ServiceTask();
        }
        
        result = (short) (buffer.get() & 0xFF);
        
        return result;
    }

    /** Skips up to {@code extent} bytes and returns how many were skipped. */
    @Override
    public final long skip(final long extent)
    {
        final ByteBuffer buffer = this.buffer;

        // Clamping to remaining keeps the position within the limit.
        final int toSkip = (int) Math.min(buffer.remaining(), extent);

        ((Buffer) buffer).position(buffer.position() + toSkip);

        return toSkip;
    }

    public ByteBufferReader(final ByteBuffer buffer)
    {
        // This constructor keeps the buffer's existing byte order.
        this.buffer = buffer;
    }

    /**
     * @return the backing {@link ByteBuffer}, with its position set to 0.
     */
    @Override
    public final Object rewindAndGet()
    {
        // Only the position is reset; the limit stays as it was.
        ByteBuffer buffer = this.buffer;

        ((Buffer) buffer).position(0);

        return buffer;
    }

    /**
     * read next block into {data}, up to {length} bytes. Returns number
     * read, or -1 at end of buffer.
     */
    @Override
    public final int read(int length, byte[] data)
    {
        ByteBuffer buffer = this.buffer;
        
        final int amountRead = Math.min(length, buffer.remaining());
        
        // A length of 0 also returns -1, even when bytes remain.
        if (amountRead == 0)
        {
            return -1;
        }
        
        buffer.get(data, 0 /*dstOffset*/, amountRead /*byteCount*/);
        
        return amountRead;
    }

    @Override
    public final void cleanup()
    {
        //nothing to close
    }

}

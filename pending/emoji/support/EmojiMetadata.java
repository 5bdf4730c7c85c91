package emoji.support;

import java.nio.ByteBuffer;

import app.flatbuffer.Reader;
import app.flatbuffer.Table;
import app.flatbuffer.TableHolder;
import app.metadata.SplashBinding;

/**
 * EmojiMetadata carries details on an individual emoji, such as its id and Unicode codepoints.
 */
public final class EmojiMetadata
{
    /**
     * Each thread has one Reader, and every getRoot call on that thread re-points it. Do not hold
     * a returned Reader across another getRoot call.
     */
    public static final ThreadLocal<Reader> threadCache = new ThreadLocal<>();
    
    public final SplashBinding table;

    public final int index;

    /** 0 until checked, then 2 if the font can draw the emoji, else 1. */
    public volatile int supportState = 0;

    public EmojiMetadata(SplashBinding map, int index)
    {
        this.table = map;
        
        this.index = index;
    }

    /**
     * Gets the codepoint at the given index.
     *
     * @param i an index between 0 and {@code codepointCount()}
     */
    public final int codepointAt(int i)
    {
        int result;
        
        Table _table = this.getRoot();
        
        // Field slot 16 holds the codepoint vector. An absent field makes every index return 0.
        int o = _table.offset(16);

        
        if (o != 0)
        {
            int position = o + _table.position;
        
            // The stored int is relative to the field position, and +4 skips the length prefix.
            // Example: field at 100 holding 20 puts the length at 120 and element 0 at 124.
            int vectorStart = ((ByteBuffer) _table.buffer).getInt(position) + position + 4;
        
            result = ((ByteBuffer) _table.buffer).getInt(i * 4 + vectorStart);
        }
        
        else
        {
            result = 0;
        }

        return result;
    }

    /**
     * Gets the number of codepoints in this emoji.
     */
    public final int codepointCount()
    {
        int result;
        
        Table table = getRoot();
        
        int o = table.offset(16);

        
        if (o != 0)
        {
            // This reads the int length prefix at the start of the codepoint vector.
            result = ((ByteBuffer) table.buffer).getInt(o + table.position + ((ByteBuffer) table.buffer).getInt(o + table.position));
        }
        
        else
        {
            result = 0;
        }

        return result;
    }

    /**
     * Points the thread's reader at this emoji's entry in the metadata list.
     */
    public final Reader getRoot()
    {
        Reader reader = EmojiMetadata.threadCache.get();
    
        if (reader == null)
        {
            reader = new Reader();

            EmojiMetadata.threadCache.set(reader);
        }
        
        TableHolder holder = (TableHolder) table.root;
        
        int o = holder.offset(6);

        // If slot 6 is absent, the reader is not reset and keeps pointing where it last did.
        if (o != 0)
        {
            int position = o + holder.position;

            int vectorStart = ((ByteBuffer) holder.buffer).getInt(position) + position + 4;

            int entry = index * 4 + vectorStart;

            // Each vector element is an offset relative to its own slot, so it is added to entry.
            reader.reset(((ByteBuffer) holder.buffer).getInt(entry) + entry, (ByteBuffer) holder.buffer);
        }

        return reader;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(super.toString());

        Table root = getRoot();

        int o = root.offset(4);

        sb.append(", id:").append(Integer.toHexString(o != 0 ? ((ByteBuffer) root.buffer).getInt(o + root.position) : 0));

        int size = codepointCount();

        sb.append(", codepoints:");

        for (int j = 0; j < size; ++j)
        {
            sb.append(Integer.toHexString(codepointAt(j))).append(" ");
        }

        return sb.toString();
    }
}

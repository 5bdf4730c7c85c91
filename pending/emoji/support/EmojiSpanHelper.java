package emoji.support;

import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.view.KeyEvent;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import app.common.Clock;
import app.flatbuffer.Table;
import app.graphics.PaintGlyphs;
import app.keys.ByteKey;
import app.keys.KeyFactory;
import app.metadata.SplashBinding;
import app.parse.Parser;

/**
 * Helper for emoji spans: deleting whole spans on backspace, list lookup by key bytes and
 * checking whether the font can draw an emoji.
 */
public final class EmojiSpanHelper
{
    public final Object converter;

    public final Object map;

    public final Object reader;

    public final Object parser;

    /**
     * Fields hold different types depending on the constructor. lookupList needs this class's
     * second constructor, and checkSupport needs this first one; otherwise a cast throws
     * ClassCastException.
     */
    public EmojiSpanHelper(SplashBinding metadataRepo, Clock monitor, ClickListener converter)
    {
        this.map = monitor;
        this.reader = metadataRepo;
        this.converter = converter;
        
        parser = null;
    }

    public EmojiSpanHelper(final ConcurrentMap map, final KeyFactory metadataRepo, final Parser extraHolder, final Class style)
    {
        this.map = map;
        this.reader = metadataRepo;
        this.converter = style;
        this.parser = extraHolder;
    }

    public static boolean handleBackspace(final Editable editable, final KeyEvent event, final boolean isCharBackspace)
    {
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState()))
        {
            // Only key events without modifiers are handled.
            return false;
        }

        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);

        // Only a collapsed cursor is handled. -1 means the editable has no selection.
        if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd)
        {
            final FragmentHandle[] spans = editable.getSpans(selectionStart, selectionEnd, FragmentHandle.class);

            if (spans != null && spans.length > 0)
            {
                for (FragmentHandle span : spans)
                {
                    final int start = editable.getSpanStart(span);
                    
                    final int end = editable.getSpanEnd(span);

                    // the cursor touches or sits inside the span: delete the whole span
                    if ((isCharBackspace && start == selectionStart) ||
                        (!isCharBackspace && end == selectionStart) ||
                        (selectionStart > start && selectionStart < end))
                    {
                        // Only the first matching span is deleted. Returning true marks the key as
                        // consumed.
                        editable.delete(start, end);

                        return true;
                    }

                }
            }
        }

        return false;
    }

    public final List lookupList(final byte[] code)
    {
        List result = (List) ((ConcurrentMap) map).get(new ByteKey(code));

        // A missing key gives an immutable empty list, never null.
        return (result != null) ? result : Collections.emptyList();
    }

    /**
    * Checks whether the content represented by a start and end index and an EmojiMetadata
    * is supported by the current font, or not.
    * @param sequence representing all the characters for sequence
    * @param start start index of this data in {@code sequence}
    * @param end end index of this data in {@code sequence}
    * @param metadata EmojiMetadata to checks for support
    * @return whether the font can draw the emoji
    */
    public final boolean checkSupport(final CharSequence sequence, final int start, final int end, final EmojiMetadata metadata)
    {
        // The result is cached in supportState, so the glyph check runs at most once per metadata.
        // Threads racing here only repeat the check.
        if (metadata.supportState == 0)
        {
            Table _table = metadata.getRoot();
        
            int o = _table.offset(8);
        
            if (o != 0)
            {
            
                ((ByteBuffer) _table.buffer).getShort(o + _table.position);
            }
        
            ClickListener c = (ClickListener) converter;
            
            // This per-thread StringBuilder is reused across calls and cleared with setLength(0)
            // before each use.
            ThreadLocal threadMap = ClickListener.builderCache;
    
            if (threadMap.get() == null)
            {
                threadMap.set(new StringBuilder());
            }
            
            StringBuilder sb = (StringBuilder) threadMap.get();
            
            sb.setLength(0);
        
            // This copies chars in the half-open range [start, end).
            for (int j = start; j < end; j++)
            {
                sb.append(sequence.charAt(j));
            }
        
            TextPaint paint = c.textPaint;
            
            String x = sb.toString();
    
            boolean x2 = PaintGlyphs.hasGlyph(paint, x);
            
            metadata.supportState = (x2) ? 2 : 1;
        }
        
        return (metadata.supportState == 2) ? true : false;
    
    }

}

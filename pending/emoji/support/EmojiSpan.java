/*
 * Marks an emoji glyph in text under its fixed span key.
 */
package emoji.support;

import app.common.Clock;

public final class EmojiSpan extends ChatItem
{
    public static final Clock SPAN_KEY = new Clock(13);

    public EmojiSpan(EmojiGlyph glyph)
    {
        super(glyph);
    }
}

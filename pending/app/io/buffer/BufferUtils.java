package app.io.buffer;

import m3.A_2;
import m3.l_2;
import m3.w_2;
import app.tasks.B7;

public abstract class BufferUtils {
    public static final byte[] HEX_DIGIT_BYTES;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(b3.a_2.a);
        B7.n(bytes, "this as java.lang.String).getBytes(charset)");
        HEX_DIGIT_BYTES = bytes;
    }

    /**
     * Walks the option trie in options.f from the buffer's head without consuming any bytes. It
     * returns a non-negative option index, or -1 when nothing matches. With selectTruncated set,
     * it returns -2 when the buffer ends before the trie decides.
     */
    public static final int select (l_2 buffer, w_2 options, boolean selectTruncated) {
        B7.o (buffer, "<this>");
        B7.o (options, "options");

        A_2 headSegment = buffer.e;
        // An empty buffer matches nothing. With selectTruncated it reports -2, since more input
        // could still match.
        if (headSegment == null) {
            return selectTruncated ? -2 : -1;
        }

        A_2 currentSegment = headSegment;
        int pos = headSegment.b;
        int limit = headSegment.c;
        byte[] data = headSegment.a;

        int triePos = 0;
        int prefixMatch = -1;

        TWO_CHAR:
        while (true) {
            int prefixIndexPos = triePos + 1;
            int[] trie = options.f;

            // Each node starts with two ints. The first is a byte count, negative for a literal
            // run and positive for a choice. The second is the option index matched at this point,
            // or -1.
            int scanByte = trie[triePos];
            triePos = triePos + 2;

            int nextStep = trie[prefixIndexPos];
            if (nextStep != -1) {
                prefixMatch = nextStep;
            }

            if (currentSegment == null) {
                break TWO_CHAR;
            }

            int nextTriePos;
            int nextPos;
            if (scanByte < 0) {
                // Match a run of -scanByte bytes in sequence.
                int scanRange = scanByte * -1 + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int byteMatch = data[pos] & 0xff;
                    int followingTriePos = triePos + 1;
                    if (byteMatch != trie[triePos]) {
                        return prefixMatch;
                    }
                    final boolean atPrefix = followingTriePos == scanRange;
                    if (nextPos == limit) {
                        B7.l(currentSegment);
                        currentSegment = currentSegment.f;
                        B7.l(currentSegment);
                        nextPos = currentSegment.b;
                        limit = currentSegment.c;
                        data = currentSegment.a;
                        // Segments form a ring, so coming back to the head means the buffer is
                        // used up. Running out in the middle of a run counts as truncated.
                        if (currentSegment == headSegment) {
                            if (!atPrefix) {
                                break TWO_CHAR;
                            }
                            currentSegment = null;
                        }
                    }
                    if (atPrefix) {
                        nextTriePos = trie[followingTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = followingTriePos;
                }
            }
            else // Select one of scanByte candidate bytes.
            {
                nextPos = pos + 1;
                final int selectedByte = data[pos] & 0xff;
                int scanByteLimit = triePos + scanByte;

                while (true) {
                    if (triePos == scanByteLimit) {
                        return prefixMatch;
                    }

                    if (selectedByte == trie[triePos]) {
                        nextTriePos = trie[triePos + scanByte];
                        if (nextPos == limit) {
                            currentSegment = currentSegment.f;
                            B7.l (currentSegment);
                            nextPos = currentSegment.b;
                            limit = currentSegment.c;
                            data = currentSegment.a;
                            if (currentSegment == headSegment) {
                                currentSegment = null;
                            }
                        }
                        break;
                    }

                    triePos++;
                }
            }

            // A non-negative step is a final option index. A negative one is the trie offset of
            // the next node, negated.
            if (nextTriePos >= 0) {
                return nextTriePos;
            }

            triePos = -nextTriePos;
            pos = nextPos;
        }

        if (selectTruncated) {
            return -2;
        }

        return prefixMatch;
    }

    /**
     * Compares bytes[1..bytesLimit) with the buffer from segmentPos onward, moving to the next
     * segment at each segment's limit. Index 0 is never compared here.
     */
    public static final boolean rangeEquals(
            A_2 segment,
            int segmentPos,
            byte[] bytes,
            int bytesLimit)
    {
        int segmentLimit = segment.c;
        byte[] segmentData = segment.a;

        for (int i = ((1)); i < bytesLimit; i++) {
            if (segmentPos == segmentLimit) {
                segment = segment.f;
                B7.l(segment);
                segmentPos = segment.b;
                segmentLimit = segment.c;
                segmentData = segment.a;
            }

            if (segmentData[segmentPos] != bytes[i]) {
                return false;
            }

            segmentPos++;
        }

        return true;
    }

    public static final String readUtf8Line(l_2 buffer, long newline) {
        B7.o (buffer, "<this>");

        String result;
        // A \r just before the \n belongs to the terminator and is dropped with it. The newline >
        // 0 check keeps the lookup from reaching index -1.
        if (newline > 0L && buffer.v(newline - 1L) == 13) {
            // Read everything until '\r\n', then skip the '\r\n'.
            result = buffer.V (newline - 1L, b3.a_2.a);
            buffer.a(2L);
        } else {
            // Read everything until '\n', then skip the '\n'.
            result = buffer.V (newline, b3.a_2.a);
            buffer.a(1L);
        }

        return result;
    }

}

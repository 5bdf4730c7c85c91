/*
 * Byte-level helpers over okio buffers. select walks a buffer's circular segment list against the
 * trie packed inside Options to find which option the buffered bytes begin with. rangeEquals
 * compares an array with bytes that may span several segments. readUtf8Line consumes one line
 * whose newline index is already known. None of the methods keeps state between calls; the hex
 * digit table is built once at class load.
 */
package app.io.buffer;

import okio.Segment;
import okio.Buffer;
import okio.Options;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class BufferUtils {
    public static final byte[] HEX_DIGIT_BYTES;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        HEX_DIGIT_BYTES = bytes;
    }

    /**
     * Returns the matched option index when one is found. On a mismatch it returns the last prefix
     * index met on the path, or -1 if there was none. With selectTruncated, it returns -2 when the
     * bytes run out before the trie decides. Segment positions are only read, so nothing is
     * consumed from the buffer.
     */
    public static final int select (Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");

        Segment headSegment = buffer.head;
        if (headSegment == null) {
            return selectTruncated ? -2 : -1;
        }

        Segment currentSegment = headSegment;
        int pos = headSegment.pos;
        int limit = headSegment.limit;
        byte[] data = headSegment.data;

        int triePos = 0;
        int prefixMatch = -1;

        TWO_CHAR:
        while (true) {
            int prefixIndexPos = triePos + 1;
            int[] trie = options.getTrie$okio();

            int scanByte = trie[triePos];
            triePos = triePos + 2;

            int nextStep = trie[prefixIndexPos];
            // -1 marks a node where no option ends; any other value is an option matched so far,
            // and it becomes the fallback result.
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
                // scanRange is the trie index just past the run. For scanByte -2 read at node 0,
                // triePos is 2 and scanRange is 4, so trie[2] and trie[3] must match the next two
                // bytes and trie[4] is the next pointer.
                while (true) {
                    nextPos = pos + 1;
                    int byteMatch = data[pos] & 0xff;
                    int followingTriePos = triePos + 1;
                    if (byteMatch != trie[triePos]) {
                        return prefixMatch;
                    }
                    final boolean atPrefix = followingTriePos == scanRange;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(currentSegment);
                        currentSegment = currentSegment.next;
                        Intrinsics.checkNotNull(currentSegment);
                        nextPos = currentSegment.pos;
                        limit = currentSegment.limit;
                        data = currentSegment.data;
                        // Coming back round to the head segment means every buffered byte has been
                        // read. That is only acceptable when the run has just completed; otherwise
                        // the input counts as truncated.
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
                // Candidate bytes occupy triePos up to scanByteLimit, and each one's next pointer
                // sits scanByte entries later. Running past the last candidate without a match
                // ends the search.
                int scanByteLimit = triePos + scanByte;

                while (true) {
                    if (triePos == scanByteLimit) {
                        return prefixMatch;
                    }

                    if (selectedByte == trie[triePos]) {
                        nextTriePos = trie[triePos + scanByte];
                        if (nextPos == limit) {
                            currentSegment = currentSegment.next;
                            Intrinsics.checkNotNull(currentSegment);
                            nextPos = currentSegment.pos;
                            limit = currentSegment.limit;
                            data = currentSegment.data;
                            if (currentSegment == headSegment) {
                                currentSegment = null;
                            }
                        }
                        break;
                    }

                    triePos++;
                }
            }

            // A non-negative pointer is the chosen option; a negative one is the negated trie
            // position of the next node, so -12 continues at node 12.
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
     * Compares bytes[1] through bytes[bytesLimit-1] with consecutive buffer bytes starting at
     * segmentPos, following next links when a segment ends. bytes[0] is not examined here.
     */
    public static final boolean rangeEquals(
            Segment segment,
            int segmentPos,
            byte[] bytes,
            int bytesLimit)
    {
        int segmentLimit = segment.limit;
        byte[] segmentData = segment.data;

        for (int i = ((1)); i < bytesLimit; i++) {
            if (segmentPos == segmentLimit) {
                segment = segment.next;
                Intrinsics.checkNotNull(segment);
                segmentPos = segment.pos;
                segmentLimit = segment.limit;
                segmentData = segment.data;
            }

            if (segmentData[segmentPos] != bytes[i]) {
                return false;
            }

            segmentPos++;
        }

        return true;
    }

    /**
     * newline is the index of the byte that ends the line. For contents "ab\r\n" and newline 3,
     * byte 2 is 13 ('\r'), so "ab" is read and two bytes are skipped. The newline > 0 test keeps
     * index -1 from being read.
     */
    public static final String readUtf8Line(Buffer buffer, long newline) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");

        String result;
        if (newline > 0L && buffer.getByte(newline - 1L) == 13) {
            // Read everything until '\r\n', then skip the '\r\n'.
            result = buffer.readString(newline - 1L, Charsets.UTF_8);
            buffer.skip(2L);
        } else {
            // Read everything until '\n', then skip the '\n'.
            result = buffer.readString(newline, Charsets.UTF_8);
            buffer.skip(1L);
        }

        return result;
    }

}

/*
 * OkHttp request body that sends an in-memory byte array with a fixed length. It writes the array
 * in chunks of at most 65536 bytes and reports the running byte count to a callback after each
 * chunk. The kind number only selects the media type: 0 takes SnapSender's, 1 takes
 * StoryUploader's and any other value takes VoiceSender's.
 */
package app.media2;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayRequestBody extends RequestBody {
    public final byte[] data;
    public final int kind;
    public final Function1 onProgress;

    /**
     * Both constructor branches store the same two values, so kind affects nothing but
     * contentType.
     */
    public ByteArrayRequestBody(byte[] bArr, LongProgressCallback longProgressCallback, int i) {
        this.kind = i;
        switch (kind) {
            case 0:
            case 2:
                this.data = bArr;
                this.onProgress = longProgressCallback;
                return;
            default:
                this.data = bArr;
                this.onProgress = longProgressCallback;
                return;
        }
    }

    @Override // okhttp3.RequestBody
    public long contentLength() {
        // A known length lets OkHttp send the body with a fixed size, and it matches what writeTo
        // writes, which is the whole array.
        return data.length;
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        switch (kind) {
            case 0:
                return SnapSender.OCTET_STREAM_TYPE;
            case 1:
                return StoryUploader.OCTET_STREAM_TYPE;
            default:
                return VoiceSender.octetStreamType;
        }
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(sink, "sink");
                int written = 0;
                // For 150000 bytes the loop writes 65536, 65536 and 18928 bytes and reports 65536,
                // 131072 and 150000; an empty array writes nothing and never calls onProgress.
                while (written < this.data.length) {
                    int chunk = Math.min(65536, this.data.length - written);
                    sink.write(this.data, written, chunk);
                    written += chunk;
                    // Progress is cumulative, not per chunk, and the callback runs on whichever
                    // thread writes the body.
                    this.onProgress.invoke(Long.valueOf((long) written));
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(sink, "sink");
                int sent = 0;
                while (sent < this.data.length) {
                    int count = Math.min(65536, this.data.length - sent);
                    sink.write(this.data, sent, count);
                    sent += count;
                    this.onProgress.invoke(Long.valueOf((long) sent));
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(sink, "sink");
                int position = 0;
                while (position < this.data.length) {
                    int length = Math.min(65536, this.data.length - position);
                    sink.write(this.data, position, length);
                    position += length;
                    this.onProgress.invoke(Long.valueOf((long) position));
                }
                return;
        }
    }
}

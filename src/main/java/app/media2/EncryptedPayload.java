/*
 * Immutable holder pairing an integer id with two non-null strings, wrapped and payload, and a
 * StoryPayloadEncoder key that is not null-checked.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;

public final class EncryptedPayload {
    public final int id;
    public final String wrapped;
    public final String payload;
    public final StoryPayloadEncoder key;
    public EncryptedPayload(int id, String wrapped, String payload, StoryPayloadEncoder key) {
        Intrinsics.checkNotNullParameter(wrapped, "wrapped");
        Intrinsics.checkNotNullParameter(payload, "payload");
        this.id = id;
        this.wrapped = wrapped;
        this.payload = payload;
        this.key = key;
    }
}

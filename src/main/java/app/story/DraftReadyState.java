/*
 * ComposerState for a media draft ready to send. It carries the draft, which must be non-null, and
 * an optional thumbnail that the UI clears when null.
 */
package app.story;

import android.graphics.Bitmap;

import app.media2.DebouncedTimer;
import kotlin.jvm.internal.Intrinsics;

public final class DraftReadyState extends ComposerState {
    public final DebouncedTimer draft;
    public final Bitmap thumbnail;

    public DraftReadyState(DebouncedTimer debouncedTimer, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(debouncedTimer, "draft");
        this.draft = debouncedTimer;
        this.thumbnail = bitmap;
    }
}

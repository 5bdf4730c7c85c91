/*
 * Decodes a scaled bitmap for a draft. invokeSuspend passes the FileInput's file and the owner's
 * maxWidth and maxHeight to StoryViewModel.decodeScaled, returning the decoded result, or null on
 * any failure.
 */
package app.story;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.media2.FileInput;
import app.media2.UiState;
import kotlin.ResultKt;

public final class ThumbnailDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoryViewModel owner;
    public final UiState draft;

    public ThumbnailDecoder(StoryViewModel storyViewModel, UiState uiState, Continuation continuation) {
        super(2, continuation);
        this.owner = storyViewModel;
        this.draft = uiState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept; each call gets a fresh instance with the same owner and
        // draft.
        return new ThumbnailDecoder(this.owner, this.draft, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThumbnailDecoder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            StoryViewModel storyViewModel = this.owner;
            // The cast sits inside the try, so a draft that is not a FileInput yields null, just
            // like a decoding error.
            return StoryViewModel.decodeScaled(storyViewModel, ((FileInput) this.draft).file, storyViewModel.maxWidth, storyViewModel.maxHeight);
        } catch (Throwable ignored) {
            return null;
        }
    }
}

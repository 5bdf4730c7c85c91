package app.story;

import kotlin.coroutines.Continuation;

import app.coroutine.base.ContinuationImpl2;
import app.coroutine.dispatch.LaunchScope;
import app.coroutine.state.SuspendMarker;
import app.functions.BinaryFunction;
import app.lang.UnitValue;
import app.media2.FileInput;
import app.media2.UiState;
import kotlin.ResultKt;

public final class ThumbnailDecoder extends ContinuationImpl2 implements BinaryFunction {
    public final StoryViewModel owner;
    public final UiState draft;

    public ThumbnailDecoder(StoryViewModel storyViewModel, UiState uiState, Continuation continuation) {
        super(2, continuation);
        this.owner = storyViewModel;
        this.draft = uiState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThumbnailDecoder(this.owner, this.draft, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThumbnailDecoder) create((LaunchScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    /**
     * Decodes the draft file scaled to the owner's max width and height.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            StoryViewModel storyViewModel = this.owner;
            return StoryViewModel.decodeScaled(storyViewModel, ((FileInput) this.draft).file, storyViewModel.maxWidth, storyViewModel.maxHeight);
        } catch (Throwable ignored) {
            return null;
        }
    }
}

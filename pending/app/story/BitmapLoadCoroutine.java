/*
 * Runs one StoryShareViewModel.loadThumbnail call, using the stored view model and timer, as a
 * two-argument suspend lambda that yields the Bitmap or null. create copies both fields into a new
 * instance bound to the given continuation. invoke builds that instance and calls invokeSuspend at
 * once with Unit.
 */
package app.story;

import android.graphics.Bitmap;

import app.media2.DebouncedTimer;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


/**
 * Coroutine body that loads the share thumbnail. It never suspends.
 */
public final class BitmapLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoryShareViewModel viewModel;
    public final DebouncedTimer debouncedTimer;

    public BitmapLoadCoroutine(StoryShareViewModel storyShareViewModel, DebouncedTimer debouncedTimer, Continuation continuation) {
        // Arity 2 matches the Function2 contract: a CoroutineScope receiver plus the continuation.
        super(2, continuation);
        this.viewModel = storyShareViewModel;
        this.debouncedTimer = debouncedTimer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapLoadCoroutine(this.viewModel, this.debouncedTimer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is only cast and never used, so a first argument that is not a scope fails
        // with ClassCastException before any load.
        return ((BitmapLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Any Throwable from loadThumbnail, errors included, becomes a null result. Callers
        // therefore get null both on failure and when the load itself returns null.
        Throwable failure;
        Bitmap bitmap;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, outside the try, so it propagates instead of
        // becoming null.
        ResultKt.throwOnFailure(obj);
        try {
            bitmap = StoryShareViewModel.loadThumbnail(this.viewModel, this.debouncedTimer);
            failure = null;
        } catch (Throwable t) {
            failure = t;
            bitmap = null;
        }
        if (failure == null) {
            return bitmap;
        }
        return null;
    }
}

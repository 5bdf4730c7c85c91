package app.story;

import android.graphics.Bitmap;

import app.media2.DebouncedTimer;
import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Coroutine body that loads the share thumbnail. It never suspends.
 */
public final class BitmapLoadCoroutine extends N2.h_2 implements T2.p_2 {
    public final StoryShareViewModel viewModel;
    public final DebouncedTimer debouncedTimer;

    public BitmapLoadCoroutine(StoryShareViewModel storyShareViewModel, DebouncedTimer debouncedTimer, Continuation continuation) {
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
        return ((BitmapLoadCoroutine) create((app.coroutine.dispatch.A_2) obj, (Continuation) obj2)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Any Throwable from loadThumbnail, errors included, becomes a null result. Callers
        // therefore get null both on failure and when the load itself returns null.
        Throwable failure;
        Bitmap bitmap;
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(obj);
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

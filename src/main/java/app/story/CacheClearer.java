/*
 * A one-argument Kotlin callback, shared through INSTANCE, that takes a Context, requires it to be
 * non-null and empties StoryHandoffHelper.pendingHandoffs; it does nothing else with the context.
 */
package app.story;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class CacheClearer extends Lambda implements Function1 {
    public static final CacheClearer INSTANCE = new CacheClearer(1);

    public CacheClearer(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        Intrinsics.checkNotNullParameter(context, "it");
        StoryHandoffHelper.pendingHandoffs.clear();
        return Unit.INSTANCE;
    }
}

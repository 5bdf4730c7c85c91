package app.story;

import android.content.Context;

import app.tasks.B7;

public final class CacheClearer extends U2.i_2 implements T2.l_2 {
    /**
     * Shared instance. A context is required, but it is not used for the clearing.
     */
    public static final CacheClearer INSTANCE = new CacheClearer(1);

    public CacheClearer(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        B7.o(context, "it");
        // Clears every pending handoff, not only those tied to this context.
        StoryHandoffHelper.pendingHandoffs.clear();
        return H2.l_2.a;
    }
}

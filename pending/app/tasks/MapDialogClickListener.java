/*
 * Handles a dialog button press on the map screen by starting a MapRangeTask coroutine for the
 * fragment. The task gets the from and to values given at construction plus the click time in
 * milliseconds. The pressed button index is not read, so any button this listener is attached to
 * starts the same task.
 */
package app.tasks;

import android.content.DialogInterface;


import com.plugin.ui.fragments.MapFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MapDialogClickListener implements DialogInterface.OnClickListener {
    public final MapFragment fragment;
    public final int from;
    public final int to;

    public MapDialogClickListener(MapFragment mapFragment, int from, int to) {
        this.fragment = mapFragment;
        this.from = from;
        this.to = to;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int flag = MapFragment.defaultFlag;
        MapFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Captured at click time, so the task receives the moment of the choice rather than the
        // moment the coroutine begins running.
        long now = System.currentTimeMillis();
        // The launch scope comes from getViewLifecycleOwner() when the view exists, otherwise from the fragment itself.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this$0.getView() != null ? this$0.getViewLifecycleOwner() : this$0), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MapRangeTask(this.from, this.to, now, this$0, null));
    }
}

/*
 * Turns a Share button click into a coroutine that runs shareLocationBack for the stored user and
 * interval. The job uses the default context and start in a lifecycle scope, so it is cancelled
 * with that owner.
 */
package app.tasks;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.plugin.ui.fragments.MapFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The "Share" button of the dialog MapUpdateHandler (kind 8) shows when someone asks for a mutual
 * location share: shares the own location back with that user at the interval they asked for
 * (shareLocationBack).
 */
public final class LocationShareConfirmListener implements DialogInterface.OnClickListener {
    public final MapFragment fragment;
    public final int userId;
    public final int intervalSec;

    public LocationShareConfirmListener(MapFragment fragment, int userId, int intervalSec) {
        this.fragment = fragment;
        this.userId = userId;
        this.intervalSec = intervalSec;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Copied into locals so the lambda captures plain values. The dialog and the button index
        // are not read, so the request depends only on what was given at construction.
        MapFragment fragment = this.fragment;
        int userId = this.userId;
        int intervalSec = this.intervalSec;
        // The launch scope comes from getViewLifecycleOwner() when the view exists, otherwise from the fragment itself.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> LocationShareBackKt.shareLocationBack(fragment, userId, intervalSec, c));
    }
}

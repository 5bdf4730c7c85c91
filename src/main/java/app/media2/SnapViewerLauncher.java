/*
 * Opens SnapshotPreviewFragment as a child dialog of a fragment, handing it the PendingViewer
 * through a static map. Only a random UUID is placed in the fragment's arguments, under
 * "p4m_snap_request"; the viewer uses that key to look up the entry. A fixed tag keeps a single
 * viewer per parent fragment at a time.
 */
package app.media2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;


public abstract class SnapViewerLauncher {
    /** Entries waiting for the viewer, keyed by the request id passed in its arguments. */
    public static final ConcurrentHashMap<String, PendingViewer> pendingViewers = new ConcurrentHashMap<>();

    public static void showSnapViewer(Fragment fragment, PendingViewer entry) {
        // A detached fragment has no usable child manager, so the call does nothing.
        if (!fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "getChildFragmentManager(...)");
        // show would throw after state is saved, and an existing tag means a viewer is already
        // open; either way nothing is shown or stored.
        if (!fm.isStateSaved() && fm.findFragmentByTag("p4m_snap_viewer") == null) {
            String requestKey = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(requestKey, "toString(...)");
            ConcurrentHashMap<String, PendingViewer> viewers = SnapViewerLauncher.pendingViewers;
            // The entry is stored before show so it is already present when the viewer reads its
            // request key.
            viewers.put(requestKey, entry);
            try {
                SnapshotPreviewFragment snapshotPreviewFragment = new SnapshotPreviewFragment();
                snapshotPreviewFragment.setArguments(BundleKt.bundleOf(new Pair("p4m_snap_request", requestKey)));
                snapshotPreviewFragment.show(fm, "p4m_snap_viewer");
            } catch (Exception exception) {
                // If show fails, the entry is removed so no request is left without a viewer.
                viewers.remove(requestKey);
            }
        }
    }
}

package app.media2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.tasks.B7;

public abstract class SnapViewerLauncher {
    /** Entries waiting for the viewer, keyed by the request id passed in its arguments. */
    public static final ConcurrentHashMap<String, PendingViewer> pendingViewers = new ConcurrentHashMap<>();

    public static void showSnapViewer(b0.z_2 fragment, PendingViewer entry) {
        if (!fragment.t()) {
            return;
        }
        app.lifecycle.S_2 fm = fragment.j();
        B7.n(fm, "getChildFragmentManager(...)");
        // At most one viewer is shown at a time. If a fragment tagged "p4m_snap_viewer" already
        // exists, nothing happens.
        if (!fm.L() && fm.C("p4m_snap_viewer") == null) {
            String requestKey = UUID.randomUUID().toString();
            B7.n(requestKey, "toString(...)");
            ConcurrentHashMap<String, PendingViewer> viewers = SnapViewerLauncher.pendingViewers;
            // The entry is stored before the fragment is built, so the key in its arguments
            // already resolves.
            viewers.put(requestKey, entry);
            try {
                SnapshotPreviewFragment snapshotPreviewFragment = new SnapshotPreviewFragment();
                snapshotPreviewFragment.V(com.bumptech.glide.d_2.f(new H2.e_2("p4m_snap_request", requestKey)));
                snapshotPreviewFragment.b0(fm, "p4m_snap_viewer");
            } catch (Exception exception) {
                // If the viewer cannot be created, the entry is removed so it does not stay in the
                // map.
                viewers.remove(requestKey);
            }
        }
    }
}

/*
 * One-argument callback that plays two roles, picked by kind. Kinds 0 and 1 come from the first
 * constructor, hold a GroupChatFragment and a MediaDraft, and receive a Boolean. True sends the
 * draft with the stored flag, and false releases the draft's file through SnapCacheKt. The second
 * constructor fixes kind 2, holds an UpdateManifest and a VersionStamp, and receives an Activity
 * on which it runs UpdateChecker.checkForUpdate. The untyped owner and $soundManager fields carry
 * whichever pair the constructor stored.
 */
package app.tasks;

import android.app.Activity;

import app.media2.MediaDraft;
import app.media2.SnapCacheKt;
import app.update.UpdateChecker;
import app.update.UpdateManifest;
import app.update.VersionStamp;

import com.plugin.ui.fragments.GroupChatFragment;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GroupChatCallback extends Lambda implements Function1 {
    public final int kind;
    public final boolean $rotation;
    public final Object $soundManager;
    public final Object owner;

    /**
     * Callers must pass kind 0 or 1 here; any other value routes invoke to the update branch,
     * whose UpdateManifest cast would fail on the fragment.
     */
    public GroupChatCallback(GroupChatFragment groupChatFragment, MediaDraft mediaDraft, boolean z, int i) {
        super(1);
        this.kind = i;
        this.owner = groupChatFragment;
        this.$soundManager = mediaDraft;
        this.$rotation = z;
    }

    public GroupChatCallback(UpdateManifest updateManifest, boolean z, VersionStamp versionStamp) {
        super(1);
        this.kind = 2;
        this.owner = updateManifest;
        this.$rotation = z;
        this.$soundManager = versionStamp;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                onResult(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 1:
                onResult(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            // Reached for kind 2, where both objects were stored by the second constructor.
            default:
                Activity activity = (Activity) obj;
                Intrinsics.checkNotNullParameter(activity, "a");
                UpdateChecker updateChecker = UpdateChecker.INSTANCE;
                UpdateChecker.checkForUpdate(activity, (UpdateManifest) this.owner, this.$rotation, (VersionStamp) this.$soundManager);
                return Unit.INSTANCE;
        }
    }

    public final void onResult(boolean z) {
        int i = this.kind;
        boolean z2 = this.$rotation;
        Object obj = this.owner;
        Object obj2 = this.$soundManager;
        switch (i) {
            case 0:
                // Kinds 0 and 1 take the same path in both branches.
                if (z) {
                    GroupChatFragment.sendMediaDraft((GroupChatFragment) obj, (MediaDraft) obj2, z2);
                    return;
                } else {
                    ConcurrentHashMap.KeySetView keySetView = SnapCacheKt.pendingFiles;
                    SnapCacheKt.releaseFile(((MediaDraft) obj2).file);
                    return;
                }
            default:
                if (z) {
                    GroupChatFragment.sendMediaDraft((GroupChatFragment) obj, (MediaDraft) obj2, z2);
                    return;
                } else {
                    ConcurrentHashMap.KeySetView keySetView2 = SnapCacheKt.pendingFiles;
                    SnapCacheKt.releaseFile(((MediaDraft) obj2).file);
                    return;
                }
        }
    }
}

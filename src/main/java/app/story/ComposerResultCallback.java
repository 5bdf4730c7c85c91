/*
 * Takes results returned to the story composer and pushes them into its StoryShareViewModel. Mode
 * 0 takes a picked MediaDraft, and any other mode takes a set of selected friend ids. A picked
 * draft cancels any held load job, is tracked in the snap cache and is repacked as a
 * DebouncedTimer for setMedia, together with its thumbnail. A friend selection replaces
 * selectedFriends and switches the audience to CUSTOM, and only then refreshes the send state.
 */
package app.story;

import com.plugin.data.StoryAudience;
import com.plugin.ui.stories.StoryComposerFragment;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.media2.DebouncedTimer;
import app.media2.MediaDraft;
import app.media2.SnapCacheKt;
import kotlin.jvm.internal.Intrinsics;

public final class ComposerResultCallback extends Lambda implements Function1 {
    public final int mode;
    public final StoryComposerFragment this$0;

    public ComposerResultCallback(StoryComposerFragment storyComposerFragment, int mode) {
        super(1);
        this.mode = mode;
        this.this$0 = storyComposerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                MediaDraft mediaDraft = (MediaDraft) obj;
                Intrinsics.checkNotNullParameter(mediaDraft, "d");
                StoryShareViewModel viewModel = this.this$0.getViewModel();
                // Cancelling the held load job first stops an earlier media load from still
                // running when the new draft is set.
                Job cancelableJob = viewModel.loadJob;
                if (cancelableJob != null) {
                    cancelableJob.cancel(null);
                }
                ConcurrentHashMap.KeySetView trackedFiles = SnapCacheKt.trackedFiles;
                SnapCacheKt.trackFile(mediaDraft.file);
                boolean isVideo = mediaDraft.isVideo;
                String mime = mediaDraft.mime;
                File file = mediaDraft.file;
                Integer duration = mediaDraft.duration;
                long sizeBytes = mediaDraft.sizeBytes;
                // The constructor order is file, video flag, MIME, duration, size. The click
                // listener reads scheduled back as the video flag and runnable as the duration.
                viewModel.setMedia(new DebouncedTimer(file, isVideo, mime, duration, sizeBytes), mediaDraft.thumbnail);
                return unit;
            }
            default: {
                Set set = (Set) obj;
                Intrinsics.checkNotNullParameter(set, "ids");
                StoryShareViewModel viewModel2 = this.this$0.getViewModel();
                // The picked set replaces any earlier selection rather than merging with it.
                viewModel2.selectedFriends.setValue(set);
                viewModel2.audience.setValue(StoryAudience.CUSTOM);
                viewModel2.updateSendState();
                return unit;
            }
        }
    }
}

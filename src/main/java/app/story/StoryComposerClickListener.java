/*
 * Handles the clicks of the story composer screen with one listener class serving many buttons:
 * the action number given at construction picks the behaviour in onClick. Most actions delegate to
 * the fragment or its StoryShareViewModel. Action 2 builds a StoryUploadTask from the view model's
 * media draft, caption and audience, registers it with StoryUploader, launches its upload in
 * StoryUploader's scope and then leaves the screen. Actions 6 and 7 discard or resend the current
 * media, 8 and 9 switch the audience, and 0 and 2 navigate up only while the composer destination
 * is current.
 */
package app.story;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.os.BundleKt;
import com.plugin.data.StoryAudience;
import com.plugin.data.TokenManager;
import com.plugin.ui.stories.StoryComposerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import kotlin.collections.CollectionsKt;
import app.coroutine.TaskHelpers;
import kotlinx.coroutines.Job;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import app.media.MediaHelper;
import app.media2.DebouncedTimer;
import app.media2.SnapCacheKt;
import app.media2.StoryPostTask;
import app.media2.StoryUploadTask;
import app.media2.StoryUploader;
import app.media2.TaskState;
import app.media2.UploadFormat;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StoryComposerClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Action 1 and any number without its own case both open the
     * tag picker.
     */
    public final int action;
    public final StoryComposerFragment fragment;

    public StoryComposerClickListener(StoryComposerFragment storyComposerFragment, int action) {
        this.action = action;
        this.fragment = storyComposerFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                try {
                    NavController navController = NavHostFragment.findNavController(this.fragment);
                    NavDestination currentDestination = navController.getCurrentDestination();
                    // Navigating up only while the composer destination is current keeps a late or
                    // repeated click from popping a different screen. Any exception, such as
                    // findNavController finding no NavController, ends the click silently.
                    if (currentDestination != null && currentDestination.getId() == 2131297197) {
                        navController.navigateUp();
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.pickTags();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Context context = this.fragment.getContext();
                if (context == null) {
                    return;
                }
                // A non-null validation message blocks submission and is shown as a short toast
                // (duration 0).
                String validationMessage = this.fragment.getViewModel().getValidationMessage(context);
                if (validationMessage != null) {
                    Toast.makeText(context, validationMessage, 0).show();
                    return;
                }
                StoryShareViewModel viewModel2 = this.fragment.getViewModel();
                DebouncedTimer debouncedTimer = viewModel2.mediaItem;
                // Without a held media draft nothing is sent and no message is shown.
                if (debouncedTimer == null || viewModel2.getValidationMessage(context) != null) {
                    return;
                }
                StoryAudience value = (StoryAudience) viewModel2.audience.getValue();
                StoryUploader storyUploader = StoryUploader.INSTANCE;
                // A caption that is only whitespace becomes null, so "   " trims to "" and no
                // caption is sent.
                String caption = StringsKt.trim(viewModel2.query).toString();
                if (caption.length() == 0) {
                    caption = null;
                }
                // Friend ids are read only for the CUSTOM audience.
                Iterable selectedIds = value == StoryAudience.CUSTOM ? (Set) viewModel2.selectedFriends.getValue() : null;
                Intrinsics.checkNotNullParameter(value, "audience");
                // The draft fields are read as follows: file is the media file, scheduled the
                // video flag, mime the type and runnable the duration, which is nullable.
                File file = (File) debouncedTimer.file;
                boolean isVideo = debouncedTimer.scheduled;
                String mime = (String) debouncedTimer.mime;
                Integer duration = (Integer) debouncedTimer.runnable;
                Intrinsics.checkNotNullParameter(file, "file");
                Intrinsics.checkNotNullParameter(mime, "mime");
                Context applicationContext = context.getApplicationContext();
                // A random UUID string names the task and is its key in StoryUploader.tasks.
                String taskId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(taskId, "toString(...)");
                String normalizedMime = StringsKt.trim(mime).toString().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(normalizedMime, "toLowerCase(...)");
                // Only plausible video/image MIME types are passed on; otherwise a default is used
                int length = normalizedMime.length();
                // " Image/PNG " trims and lowercases to "image/png" and is kept. "audio/mpeg", a
                // string under 3 characters or one of 47 or more becomes null.
                if (3 > length || length >= 47
                        || !StringsKt.startsWith(normalizedMime, "video/", false)
                                && !StringsKt.startsWith(normalizedMime, "image/", false)) {
                    normalizedMime = null;
                }
                // The fallback follows the draft's video flag: video/mp4 for video, image/jpeg
                // otherwise.
                String finalMime = normalizedMime == null ? isVideo ? "video/mp4" : "image/jpeg" : normalizedMime;
                int userId = TokenManager.INSTANCE.getUserId();
                Integer clampedDuration;
                // A duration is sent only for video and is clamped to 0..120, so 300 becomes 120
                // and -5 becomes 0. Images send null even when a duration is set.
                if (isVideo && duration != null) {
                    clampedDuration = RangesKt.coerceIn(duration.intValue(), 0, 120);
                } else {
                    clampedDuration = null;
                }
                MediaHelper mediaHelper = UploadFormat.mediaHelper;
                String encodedCaption = MediaHelper.encodeText(caption);
                List recipients;
                // For CUSTOM, ids that are not positive are dropped, and a null selection gives an
                // empty list: ids 3, 0, -2 and 7 leave 3 and 7. Other audiences send null.
                if (value == StoryAudience.CUSTOM) {
                    Iterable iterable = selectedIds == null ? CollectionsKt.emptyList() : selectedIds;
                    ArrayList<Object> positiveIds = new ArrayList<>();
                    for (Object id : iterable) {
                        if (((Number) id).intValue() > 0) {
                            positiveIds.add(id);
                        }
                    }
                    recipients = CollectionsKt.toList(positiveIds);
                } else {
                    recipients = null;
                }
                long currentTimeMillis = System.currentTimeMillis();
                StoryUploadTask uploadTask = new StoryUploadTask(taskId, userId, isVideo, finalMime, clampedDuration,
                        file, encodedCaption, value, recipients, currentTimeMillis);
                // The file is tracked, the task is stored in StoryUploader.tasks and set to
                // PREPARING before its job is launched, so the task can be found and has a state
                // from the moment it runs.
                ConcurrentHashMap.KeySetView trackedFiles = SnapCacheKt.trackedFiles;
                SnapCacheKt.trackFile(file);
                StoryUploader.tasks.put(taskId, uploadTask);
                StoryUploader.setTaskState(uploadTask, TaskState.PREPARING, 0, null, null, null, null);
                Intrinsics.checkNotNull(applicationContext);
                // The upload runs in StoryUploader.uploadScope with the application context rather
                // than the fragment's, so leaving the screen straight after does not tie the job
                // to this fragment.
                uploadTask.job = BuildersKt.launch(StoryUploader.uploadScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, cont) -> new StoryPostTask(applicationContext, uploadTask).run(cont));
                // Clearing mediaItem hands the draft to the task. A later reset (action 6) then
                // passes null to deleteIfUnused instead of this file, and a second submit click
                // finds no draft.
                viewModel2.mediaItem = null;
                String string = this.fragment.getString(2131887218);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // A long toast (duration 1) with a fixed string resource is shown before leaving
                // the screen.
                Toast.makeText(context, string, 1).show();
                try {
                    NavController navController = NavHostFragment.findNavController(this.fragment);
                    NavDestination currentDestination = navController.getCurrentDestination();
                    if (currentDestination != null && currentDestination.getId() == 2131297197) {
                        navController.navigateUp();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Actions 3 and 4 turn the fragment's mediaPicker off and back on.
                this.fragment.mediaPicker.setEnabled(false);
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.mediaPicker.setEnabled(true);
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                try {
                    // The picker accepts both images and videos. If launching throws, a short
                    // toast reports it, but only while a context is still attached.
                    this.fragment.pickImageLauncher.launch(new String[]{"image/*", "video/*"});
                    return;
                } catch (Exception ignored) {
                    Context context2 = this.fragment.getContext();
                    String string2 = this.fragment.getString(2131887216);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    if (context2 == null) {
                        return;
                    }
                    Toast.makeText(context2, string2, 0).show();
                    return;
                }
            }
            case 6: {
                StoryComposerFragment storyComposerFragment = this.fragment;
                Intrinsics.checkNotNullParameter(storyComposerFragment, "this$0");
                StoryShareViewModel viewModel3 = storyComposerFragment.getViewModel();
                // Reset cancels any running load, drops the load token, offers the draft to
                // deleteIfUnused before nulling it, then clears source and error and returns the
                // UI to IdleState.
                Job cancelableJob = viewModel3.loadJob;
                if (cancelableJob != null) {
                    cancelableJob.cancel(null);
                }
                viewModel3.loadToken = null;
                StoryUploader storyUploader = StoryUploader.INSTANCE;
                StoryUploader.deleteIfUnused(viewModel3.mediaItem);
                viewModel3.mediaItem = null;
                viewModel3.source = null;
                viewModel3._errorMessage.setValue(null);
                viewModel3._uiState.setValue(IdleState.INSTANCE);
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                StoryShareViewModel viewModel4 = this.fragment.getViewModel();
                // Resends the stored source through startSending; with no source the click does
                // nothing.
                MarkerItem markerItem2 = viewModel4.source;
                if (markerItem2 == null) {
                    return;
                }
                viewModel4.startSending(markerItem2);
                return;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Actions 8 and 9 pick PLUGS and CLOSE through setAudience. CUSTOM is set by
                // ComposerResultCallback once friends are chosen.
                this.fragment.getViewModel().setAudience(StoryAudience.PLUGS);
                return;
            }
            case 9: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.getViewModel().setAudience(StoryAudience.CLOSE);
                return;
            }
            case 10: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Navigates to a fixed destination with a one-entry bundle whose navTab key holds
                // a fixed id.
                Pair[] navArgs = new Pair[1];
                Integer navTab = 2131296775;
                navArgs[0] = new Pair("navTab", navTab);
                TaskHelpers.navigate(this.fragment, 2131297197, 2131296532, BundleKt.bundleOf(navArgs));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.pickTags();
                return;
            }
        }
    }
}

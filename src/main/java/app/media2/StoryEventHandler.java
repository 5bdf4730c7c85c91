/*
 * Seventeen shared Function1 instances, distinguished only by kind, that handle story, snap and
 * voice events. invoke(Object) casts its argument according to kind. JSONObject kinds complete
 * pending SnapSender or VoiceSender acknowledgement deferreds, remove a story, or start
 * StoryRepository sync and downloads. Context kinds prune stored entries for the current user,
 * reset StoryRepository, post VoicePlayer work, stop recording or cancel voice uploads. Kinds 8 to
 * 11 return a numeric field of a StoryRecord or MyStory. The kind passed to the constructor must
 * match the argument type later given to invoke, or the cast fails.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.plugin.data.TokenManager;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import app.bubble.TaskRunner;
import kotlinx.coroutines.CompletableDeferred;

public final class StoryEventHandler extends Lambda implements Function1 {
    public StoryEventHandler(int kind) {
        super(1);
        this.kind = kind;
    }
    /**
     * Fixed at construction; selects the branch in every method, so each static instance below
     * behaves differently despite sharing one class.
     */
    public final int kind;

    /**
     * Handles the Context-taking kinds 2, 7, 12, 13 and 14; kind 14 is the default branch.
     */
    public final void handleContext(Context it) {
        switch (this.kind) {
            case 2: {
                Intrinsics.checkNotNullParameter((Object) it, "c");
                SnapViewTracker tracker = SnapViewTracker.INSTANCE;
                // Kind 2 keeps only entries that parse and whose type differs from the current
                // user id; entries that fail to parse are dropped too.
                int localId = TokenManager.INSTANCE.getUserId();
                // The read, filter and write run under SnapViewTracker.lock, so no other writer
                // holding the same lock can add an entry between the read and the write and have
                // it lost.
                synchronized (SnapViewTracker.lock) {
                    SharedPreferences sharedPreferences = SnapViewTracker.getPrefs(it);
                    if (sharedPreferences != null) {
                        Set set = SnapViewTracker.readPending(sharedPreferences);
                        HashSet out = new HashSet();
                        Iterator iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Object curr = iterator.next();
                            RawMediaEntry parsed = SnapViewTracker.parseEntry((String) curr);
                            if (parsed != null && parsed.type != localId) {
                                out.add(curr);
                            }
                        }
                        // out is a subset of set, so equal sizes mean nothing was removed and the
                        // preference write can be skipped.
                        if (out.size() != set.size()) {
                            SnapViewTracker.writePending(sharedPreferences, out);
                        }
                    }
                }
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter((Object) it, "c");
                StoryRepository repository = StoryRepository.INSTANCE;
                int localId = TokenManager.INSTANCE.getUserId();
                // Kind 7 resets StoryRepository and sets currentUserId to Integer.MIN_VALUE before
                // pruning its pending records with the same filter as kind 2.
                StoryRepository.resetState();
                StoryRepository.currentUserId = Integer.MIN_VALUE;
                synchronized (StoryRepository.lock) {
                    SharedPreferences sharedPreferences = StoryRepository.getPrefs(it);
                    if (sharedPreferences != null) {
                        Set set = StoryRepository.getPending(sharedPreferences);
                        HashSet out = new HashSet();
                        Iterator iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Object curr = iterator.next();
                            PendingSnap parsed = StoryRepository.parseViewRecord((String) curr);
                            if (parsed != null && parsed.type != localId) {
                                out.add(curr);
                            }
                        }
                        if (out.size() != set.size()) {
                            StoryRepository.savePending(sharedPreferences, out);
                        }
                    }
                }
                // cancelAll runs last, and any Exception it throws is swallowed, so the pruning
                // above stays in place and the caller never sees the failure.
                try {
                    StoryUploader uploader = StoryUploader.INSTANCE;
                    StoryUploader.cancelAll();
                } catch (Exception exception) {}
                return;
            }
            case 12: {
                Intrinsics.checkNotNullParameter((Object) it, "it");
                // Kind 12 posts a TaskRunner of kind 4 to VoicePlayer.handler instead of running
                // it on the calling thread.
                VoicePlayer.handler.post(new TaskRunner(4));
                return;
            }
            case 13: {
                Intrinsics.checkNotNullParameter((Object) it, "it");
                Handler handler = VoiceRecorderController.mainHandler;
                // Kind 13 stops the voice recorder and reports RecordResult.LEFT as the reason.
                VoiceRecorderController.stop(RecordResult.LEFT);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter((Object) it, "it");
                VoiceSender communicator = VoiceSender.INSTANCE;
                // Kind 14 cancels every pending VoiceSender upload by its key.
                Set set = ((AbstractMap) VoiceSender.pending).keySet();
                Intrinsics.checkNotNullExpressionValue(set, "<get-keys>(...)");
                // The keys are copied into a list first, so the loop is unaffected if cancel
                // changes pending while it runs.
                for (String s : (List<String>) CollectionsKt.toList(set)) {
                    Intrinsics.checkNotNull((Object) s);
                    VoiceSender.cancel(s);
                }
                return;
            }
        }
    }

    /**
     * Handles the JSON kinds 0, 1, 3, 4, 5, 6, 15 and 16; kind 16 is the default branch.
     */
    public final void invoke(JSONObject j) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter((Object) j, "j");
                // optString gives an empty string for a missing key, so a missing or blank tempId
                // becomes null and the event is ignored.
                String tempId = j.optString("tempId");
                Intrinsics.checkNotNull((Object) tempId);
                if (StringsKt.isBlank((CharSequence) tempId)) {
                    tempId = null;
                }
                if (tempId != null) {
                    // Kind 0 looks up the draft by tempId and completes its ackDeferred with a
                    // success response; an unknown tempId or a null deferred is ignored.
                    Attachment attachment = (Attachment) SnapSender.pendingDrafts.get(tempId);
                    if (attachment != null) {
                        CompletableDeferred worker = attachment.ackDeferred;
                        if (worker != null) {
                            EmitResponse result = new EmitResponse(true, null, null, false);
                            // CompletableDeferred.complete does nothing if the deferred is already
                            // completed, so a duplicate acknowledgement cannot overwrite the first
                            // result.
                            worker.complete(result);
                        }
                    }
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter((Object) j, "j");
                String tempId = j.optString("tempId");
                Intrinsics.checkNotNull((Object) tempId);
                if (StringsKt.isBlank((CharSequence) tempId)) {
                    tempId = null;
                }
                if (tempId != null) {
                    Attachment attachment = (Attachment) SnapSender.pendingDrafts.get(tempId);
                    if (attachment != null) {
                        // Kind 1 builds a failure response: a blank reason and the reason too_long
                        // both become null, a blank code becomes null, and retryable defaults to
                        // false. For example, reason too_long with code E1 gives
                        // EmitResponse(false, null, "E1", false).
                        String reason = j.optString("reason");
                        Intrinsics.checkNotNull((Object) reason);
                        if (StringsKt.isBlank((CharSequence) reason)) {
                            reason = null;
                        } else if (Intrinsics.areEqual((Object) reason, (Object) "too_long")) {
                            reason = null;
                        }
                        String code = j.optString("code");
                        Intrinsics.checkNotNull((Object) code);
                        String errorCode = StringsKt.isBlank((CharSequence) code) ? null : code;
                        CompletableDeferred worker = attachment.ackDeferred;
                        if (worker != null) {
                            EmitResponse status = new EmitResponse(false, reason, errorCode, j.optBoolean("retryable", false));
                            worker.complete(status);
                        }
                    }
                }
                return;
            }
            // Kinds 3 and 4 behave the same: each starts a StoryRepository sync without reading
            // the event body.
            case 3: {
                Intrinsics.checkNotNullParameter((Object) j, "it");
                StoryRepository repository = StoryRepository.INSTANCE;
                StoryRepository.startSync();
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter((Object) j, "it");
                StoryRepository repository = StoryRepository.INSTANCE;
                StoryRepository.startSync();
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter((Object) j, "j");
                StoryRepository repository = StoryRepository.INSTANCE;
                // optInt returns 0 when storyId is missing or not numeric, so removeStory is then
                // called with 0.
                int storyId = j.optInt("storyId", 0);
                StoryRepository.removeStory(storyId);
                return;
            }
            case 6: {
                Intrinsics.checkNotNullParameter((Object) j, "it");
                StoryRepository repository = StoryRepository.INSTANCE;
                // Kind 6 always starts downloads; it syncs only when feedLoaded is already true.
                StoryRepository.startDownloads();
                if (StoryRepository.feedLoaded) {
                    StoryRepository.startSync();
                }
                return;
            }
            case 15: {
                Intrinsics.checkNotNullParameter((Object) j, "j");
                String tempId = j.optString("tempId");
                Intrinsics.checkNotNull((Object) tempId);
                if (StringsKt.isBlank((CharSequence) tempId)) {
                    tempId = null;
                }
                if (tempId != null) {
                    // Kind 15 mirrors kind 0, using VoiceSender.pending and the upload's worker
                    // deferred.
                    PendingUpload info = (PendingUpload) VoiceSender.pending.get(tempId);
                    if (info != null) {
                        CompletableDeferred defer = info.worker;
                        if (defer != null) {
                            EmitResponse status = new EmitResponse(true, null, null, false);
                            defer.complete(status);
                        }
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter((Object) j, "j");
                // Kind 16 mirrors kind 1 for VoiceSender uploads, with the same null mapping for
                // reason and code and the same retryable default.
                String tempId = j.optString("tempId");
                Intrinsics.checkNotNull((Object) tempId);
                if (StringsKt.isBlank((CharSequence) tempId)) {
                    tempId = null;
                }
                if (tempId != null) {
                    PendingUpload info = (PendingUpload) VoiceSender.pending.get(tempId);
                    if (info != null) {
                        String string = j.optString("reason");
                        Intrinsics.checkNotNull((Object) string);
                        if (StringsKt.isBlank((CharSequence) string)) {
                            string = null;
                        } else if (Intrinsics.areEqual((Object) string, (Object) "too_long")) {
                            string = null;
                        }
                        String string2 = j.optString("code");
                        Intrinsics.checkNotNull((Object) string2);
                        String string3 = StringsKt.isBlank((CharSequence) string2) ? null : string2;
                        CompletableDeferred defer = info.worker;
                        if (defer != null) {
                            EmitResponse status = new EmitResponse(false, string, string3, j.optBoolean("retryable", false));
                            defer.complete(status);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Returns Unit for every kind except 8 to 11, which return a boxed number taken from the
     * record.
     */
    @Override
    public final Object invoke(Object it) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                this.invoke((JSONObject) it);
                return unit;
            }
            case 1: {
                this.invoke((JSONObject) it);
                return unit;
            }
            case 2: {
                this.handleContext((Context) it);
                return unit;
            }
            case 3: {
                this.invoke((JSONObject) it);
                return unit;
            }
            case 4: {
                this.invoke((JSONObject) it);
                return unit;
            }
            case 5: {
                this.invoke((JSONObject) it);
                return unit;
            }
            case 6: {
                this.invoke((JSONObject) it);
                return unit;
            }
            case 7: {
                this.handleContext((Context) it);
                return unit;
            }
            case 8: {
                // Kind 8 returns a StoryRecord's createdAtMs and kind 9 its id; both throw if the
                // argument is null.
                StoryRecord record = (StoryRecord) it;
                Intrinsics.checkNotNullParameter((Object) record, "it");
                Number number = record.createdAtMs;
                return number;
            }
            case 9: {
                StoryRecord record = (StoryRecord) it;
                Intrinsics.checkNotNullParameter((Object) record, "it");
                Number number = record.id;
                return number;
            }
            case 10: {
                // Kind 10 returns a MyStory's createdAtMs and kind 11 its id.
                MyStory myStory = (MyStory) it;
                Intrinsics.checkNotNullParameter((Object) myStory, "it");
                Number number = myStory.createdAtMs;
                return number;
            }
            case 11: {
                MyStory myStory = (MyStory) it;
                Intrinsics.checkNotNullParameter((Object) myStory, "it");
                Number number = myStory.id;
                return number;
            }
            case 12: {
                this.handleContext((Context) it);
                return unit;
            }
            case 13: {
                this.handleContext((Context) it);
                return unit;
            }
            case 14: {
                this.handleContext((Context) it);
                return unit;
            }
            case 15: {
                this.invoke((JSONObject) it);
                return unit;
            }
            default: {
                this.invoke((JSONObject) it);
                return unit;
            }
        }
    }

    /**
     * Kind 0: completes a SnapSender draft acknowledgement as a success.
     */
    public static final StoryEventHandler uploadSucceeded = new StoryEventHandler(0);
    /**
     * Kind 1: completes a SnapSender draft acknowledgement as a failure with reason, code and
     * retryable flag.
     */
    public static final StoryEventHandler uploadFailed = new StoryEventHandler(1);
    /**
     * Kind 2: prunes SnapViewTracker pending entries that belong to the current user.
     */
    public static final StoryEventHandler clearUserPrefs = new StoryEventHandler(2);
    /**
     * Kinds 3 and 4 both start a StoryRepository sync.
     */
    public static final StoryEventHandler refreshStories = new StoryEventHandler(3);
    public static final StoryEventHandler refreshStoriesOnce = new StoryEventHandler(4);
    /**
     * Kind 5: removes the story whose id is given in storyId.
     */
    public static final StoryEventHandler storyIdChanged = new StoryEventHandler(5);
    /**
     * Kind 6: starts downloads, then syncs if the feed has loaded.
     */
    public static final StoryEventHandler startUpload = new StoryEventHandler(6);
    /**
     * Kind 7: resets StoryRepository, prunes its view records and cancels all story uploads.
     */
    public static final StoryEventHandler clearStoryCache = new StoryEventHandler(7);

    /**
     * Kinds 8 to 11 are selectors: 8 and 10 return createdAtMs, 9 and 11 return id, from a
     * StoryRecord and a MyStory respectively.
     */
    public static final StoryEventHandler storyIdGetter = new StoryEventHandler(8);
    public static final StoryEventHandler mediaIdGetter = new StoryEventHandler(9);
    public static final StoryEventHandler userIdGetter = new StoryEventHandler(10);
    public static final StoryEventHandler userIdSetter = new StoryEventHandler(11);
    /**
     * Kind 12: posts TaskRunner work to VoicePlayer.handler.
     */
    public static final StoryEventHandler postStoryEvent = new StoryEventHandler(12);
    /**
     * Kind 13: stops voice recording with RecordResult.LEFT.
     */
    public static final StoryEventHandler postHandler = new StoryEventHandler(13);

    /**
     * Kind 14: cancels every pending voice upload.
     */
    public static final StoryEventHandler cacheFlush = new StoryEventHandler(14);
    /**
     * Kind 15: completes a voice upload acknowledgement as a success.
     */
    public static final StoryEventHandler finishUpload = new StoryEventHandler(15);
    /**
     * Kind 16: completes a voice upload acknowledgement as a failure.
     */
    public static final StoryEventHandler pruneKeys = new StoryEventHandler(16);
}

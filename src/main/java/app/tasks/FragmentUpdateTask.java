package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.MessageAdapter;
import app.binding.CardItemBinding;
import app.binding.FragmentGroupChatBinding;
import runnables.DelayedRunnable;
import app.lifecycle.CheckForUpdateRunnable;
import app.update.UpdateChecker;
import app.update.UpdateManifest;
import app.update.VersionStamp;
import kotlin.jvm.internal.Intrinsics;

import com.plugin.data.MessageDto;
import com.plugin.data.TokenManager;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatFragment;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Main-thread follow-up work. Kind 0 adjusts the one-to-one chat list after a change, kind 1 the
 * group chat list, and any other kind finishes an update check.
 */
public final class FragmentUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final boolean silent;
    public final boolean scrollToEnd;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatFragment chatFragment = (ChatFragment) this.target;
                MessageDto sentMessage = (MessageDto) this.payload;
                Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                CardItemBinding cardItemBinding = chatFragment.binding;
                // A null binding means the view is gone, so nothing runs, not even the scroll
                // button update.
                if (cardItemBinding != null) {
                    MessageAdapter messageAdapter = chatFragment.adapter;
                    if (messageAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    List<MessageDto> currentList = messageAdapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                    Long replyToId = chatFragment.replyToId;
                    // The stored reply target is cleared only after scrolling to it succeeds.
                    // Otherwise it stays set and the usual handling runs.
                    if (replyToId != null && chatFragment.scrollToMessageId(replyToId.longValue())) {
                        chatFragment.replyToId = null;
                    } else {
                        // An empty list skips all scrolling and counting but still refreshes the
                        // scroll button.
                        MessageDto lastMessage = (MessageDto) kotlin.collections.CollectionsKt.lastOrNull(currentList);
                        if (lastMessage != null) {
                            if (this.scrollToEnd) {
                                chatFragment.scrollToLatest();
                            } else {
                                boolean isLastMessage = false;
                                if (sentMessage != null) {
                                    String localId = sentMessage.getLocalId();
                                    String lastLocalId = lastMessage.getLocalId();
                                    // Local ids decide when both exist. Otherwise server ids
                                    // decide, unless both are 0, in which case the local ids are
                                    // compared as they are.
                                    if (localId != null && lastLocalId != null) {
                                        isLastMessage = Intrinsics.areEqual(localId, lastLocalId);
                                    } else if (sentMessage.getId() != 0 || lastMessage.getId() != 0) {
                                        isLastMessage = sentMessage.getId() == lastMessage.getId();
                                    } else {
                                        isLastMessage = Intrinsics.areEqual(localId, lastLocalId);
                                    }
                                }
                                // Nothing more to do when the sent message is already the newest one
                                if (!isLastMessage) {
                                    int matchIndex = -1;
                                    if (sentMessage != null) {
                                        // Searched from the end, so the most recent copy of the
                                        // sent message wins.
                                        ListIterator<MessageDto> listIterator = currentList.listIterator(currentList.size());
                                        while (listIterator.hasPrevious()) {
                                            MessageDto candidate = listIterator.previous();
                                            Intrinsics.checkNotNull(candidate);
                                            String candidateLocalId = candidate.getLocalId();
                                            String sentLocalId = sentMessage.getLocalId();
                                            boolean matches;
                                            if (candidateLocalId != null && sentLocalId != null) {
                                                matches = Intrinsics.areEqual(candidateLocalId, sentLocalId);
                                            } else if (candidate.getId() == 0 && sentMessage.getId() == 0) {
                                                matches = Intrinsics.areEqual(candidateLocalId, sentLocalId);
                                            } else {
                                                matches = candidate.getId() == sentMessage.getId();
                                            }
                                            if (matches) {
                                                // After previous(), nextIndex() is the index of the
                                                // element just returned. In a 10-item list, a match
                                                // at 7 makes the newer messages indices 8 and 9.
                                                matchIndex = listIterator.nextIndex();
                                                break;
                                            }
                                        }
                                    }
                                    List newerMessages = matchIndex >= 0 ? currentList.subList(matchIndex + 1, currentList.size()) : kotlin.collections.CollectionsKt.emptyList();
                                    int ownPending;
                                    if (!(newerMessages instanceof Collection) || !newerMessages.isEmpty()) {
                                        Iterator it = newerMessages.iterator();
                                        while (true) {
                                            if (!it.hasNext()) {
                                                ownPending = 0;
                                                break;
                                            }
                                            MessageDto newer = (MessageDto) it.next();
                                            // An own message with id 0 after the sent one makes
                                            // the list jump to the latest entry.
                                            if (newer.getSenderId() == TokenManager.INSTANCE.getUserId() && newer.getId() == 0) {
                                                ownPending = 1;
                                                break;
                                            }
                                        }
                                    } else {
                                        ownPending = 0;
                                    }
                                    int otherCount = 0;
                                    if (!(newerMessages instanceof Collection) || !newerMessages.isEmpty()) {
                                        Iterator it2 = newerMessages.iterator();
                                        while (it2.hasNext()) {
                                            // Counts messages from other senders after the sent
                                            // one. The negative check only trips on int overflow.
                                            if (((MessageDto) it2.next()).getSenderId() != TokenManager.INSTANCE.getUserId() && (otherCount = otherCount + 1) < 0) {
                                                kotlin.collections.CollectionsKt.throwCountOverflow();
                                                throw null;
                                            }
                                        }
                                    }
                                    // Jumps to the latest entry when the user has such a message
                                    // pending or when silent is set. Otherwise other people's new
                                    // messages only add to the unread count.
                                    if (ownPending != 0 || this.silent) {
                                        chatFragment.scrollToLatest();
                                    } else if (otherCount > 0) {
                                        chatFragment.unreadCount += otherCount;
                                    }
                                }
                            }
                        }
                        // Runs after every path through the non-null binding branch, including a
                        // successful reply scroll.
                        chatFragment.updateScrollFab();
                        ((RecyclerView) cardItemBinding.listView).post(new ChatFragmentRunnable(chatFragment, 0));
                    }
                }
                break;
            case 1:
                GroupChatFragment groupChatFragment = (GroupChatFragment) this.target;
                MessageDto sentGroupMessage = (MessageDto) this.payload;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                FragmentGroupChatBinding fragmentGroupChatBinding = groupChatFragment.binding;
                if (fragmentGroupChatBinding != null) {
                    MessageAdapter groupAdapter = groupChatFragment.adapter;
                    if (groupAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    List<MessageDto> groupList = groupAdapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(groupList, "getCurrentList(...)");
                    Long groupReplyToId = groupChatFragment.replyToId;
                    // Same rules as the one-to-one chat case.
                    if (groupReplyToId != null && groupChatFragment.scrollToMessageId(groupReplyToId.longValue())) {
                        groupChatFragment.replyToId = null;
                    } else {
                        MessageDto lastGroupMessage = (MessageDto) kotlin.collections.CollectionsKt.lastOrNull(groupList);
                        if (lastGroupMessage != null) {
                            if (this.scrollToEnd) {
                                groupChatFragment.scrollToLatest();
                            } else {
                                boolean isLastMessage = false;
                                if (sentGroupMessage != null) {
                                    String localId = sentGroupMessage.getLocalId();
                                    String lastLocalId = lastGroupMessage.getLocalId();
                                    if (localId != null && lastLocalId != null) {
                                        isLastMessage = Intrinsics.areEqual(localId, lastLocalId);
                                    } else if (sentGroupMessage.getId() != 0 || lastGroupMessage.getId() != 0) {
                                        isLastMessage = sentGroupMessage.getId() == lastGroupMessage.getId();
                                    } else {
                                        isLastMessage = Intrinsics.areEqual(localId, lastLocalId);
                                    }
                                }
                                // Nothing more to do when the sent message is already the newest one
                                if (!isLastMessage) {
                                    int matchIndex = -1;
                                    if (sentGroupMessage != null) {
                                        ListIterator<MessageDto> listIterator = groupList.listIterator(groupList.size());
                                        while (listIterator.hasPrevious()) {
                                            MessageDto candidate = listIterator.previous();
                                            Intrinsics.checkNotNull(candidate);
                                            String candidateLocalId = candidate.getLocalId();
                                            String sentLocalId = sentGroupMessage.getLocalId();
                                            boolean matches;
                                            if (candidateLocalId != null && sentLocalId != null) {
                                                matches = Intrinsics.areEqual(candidateLocalId, sentLocalId);
                                            } else if (candidate.getId() == 0 && sentGroupMessage.getId() == 0) {
                                                matches = Intrinsics.areEqual(candidateLocalId, sentLocalId);
                                            } else {
                                                matches = candidate.getId() == sentGroupMessage.getId();
                                            }
                                            if (matches) {
                                                matchIndex = listIterator.nextIndex();
                                                break;
                                            }
                                        }
                                    }
                                    List newerMessages = matchIndex >= 0 ? groupList.subList(matchIndex + 1, groupList.size()) : kotlin.collections.CollectionsKt.emptyList();
                                    int ownPending = 0;
                                    if (!(newerMessages instanceof Collection) || !newerMessages.isEmpty()) {
                                        Iterator it3 = newerMessages.iterator();
                                        while (true) {
                                            if (!it3.hasNext()) {
                                                ownPending = 0;
                                                break;
                                            }
                                            MessageDto newer = (MessageDto) it3.next();
                                            if (newer.getSenderId() == TokenManager.INSTANCE.getUserId() && newer.getId() == 0) {
                                                ownPending = 1;
                                                break;
                                            }
                                        }
                                    }
                                    // No empty check here. An empty list simply leaves the count
                                    // at 0.
                                    Iterator it4 = newerMessages.iterator();
                                    int otherCount = 0;
                                    while (it4.hasNext()) {
                                        if (((MessageDto) it4.next()).getSenderId() != TokenManager.INSTANCE.getUserId() && (otherCount = otherCount + 1) < 0) {
                                            kotlin.collections.CollectionsKt.throwCountOverflow();
                                            throw null;
                                        }
                                    }
                                    if (ownPending != 0 || this.silent) {
                                        groupChatFragment.scrollToLatest();
                                    } else if (otherCount > 0) {
                                        groupChatFragment.unreadCount += otherCount;
                                    }
                                }
                            }
                        }
                        groupChatFragment.updateScrollFab();
                        // Posted to the list view so it runs after the list has processed the
                        // current change.
                        DelayedRunnable delayedRunnable = new DelayedRunnable(20, groupChatFragment);
                        fragmentGroupChatBinding.listView.post(delayedRunnable);
                    }
                }
                break;
            // Update check. target holds the Context and payload the Activity.
            default:
                boolean silentCheck = this.silent;
                Context context = (Context) this.target;
                Activity activity = (Activity) this.payload;
                UpdateChecker updateChecker = UpdateChecker.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                UpdateManifest latestInfo = null;
                try {
                    updateChecker = UpdateChecker.INSTANCE;
                    // Any failure leaves latestInfo null, and the rest of the check still runs.
                    latestInfo = UpdateChecker.fetchLatestInfo();
                } catch (Exception e) {
                    Log.w("UpdateChecker", "Update check skipped: " + e.getMessage());
                } finally {
                    // Only the flag of the kind of check that ran is cleared. The finally block
                    // clears it even after a failed fetch, so a later check can start.
                    if (silentCheck) {
                        UpdateChecker.resumeCheckInFlight = false;
                    } else {
                        UpdateChecker.checkInFlight = false;
                    }
                }
                updateChecker = UpdateChecker.INSTANCE;
                Intrinsics.checkNotNull(context);
                // Leftover update state is cleaned up only once
                boolean cleanupDone;
                // Reading and setting the flag under one lock lets exactly one caller per process
                // run the cleanup, even when checks overlap.
                synchronized (UpdateChecker.cleanupLock) {
                    cleanupDone = UpdateChecker.staleCleanupDone;
                    if (!cleanupDone) {
                        UpdateChecker.staleCleanupDone = true;
                    }
                }
                if (!cleanupDone) {
                    try {
                        long installedCode = UpdateChecker.installedVersionCode(context);
                        // -1 when nothing is stored, so pendingInstalled stays false. A pending
                        // code of 42 counts as installed once the installed code is 42 or higher.
                        long pendingCode = context.getSharedPreferences("update_checker", 0).getLong("pending_install_code", -1L);
                        boolean pendingInstalled = pendingCode > 0L && installedCode >= pendingCode;
                        if (pendingInstalled) {
                            Log.d("UpdateChecker",
                                    "[UpdClean] update to " + pendingCode + " is installed (running " + installedCode + ")");
                            UpdateChecker.clearPendingInstall(context);
                        }
                        boolean upToDate = latestInfo != null && installedCode >= latestInfo.latestVersionCode;
                        // State is never reset while a download or install is in progress.
                        if ((pendingInstalled || upToDate) && !UpdateChecker.downloading && !UpdateChecker.installing) {
                            UpdateChecker.resetUpdateState(context);
                        }
                        File apkFile = new File(context.getCacheDir(), "PlugIn-update.apk");
                        if (apkFile.exists() && !UpdateChecker.downloading && !UpdateChecker.installing) {
                            Long apkBuild = UpdateChecker.apkVersionCode(context, apkFile);
                            // Deletes the cached APK when its build is unknown or not newer than
                            // the installed one. Build 41 with 42 installed is deleted.
                            if ((apkBuild == null || apkBuild <= installedCode) && apkFile.delete()) {
                                Log.d("UpdateChecker",
                                        "[UpdClean] deleted the downloaded APK (build "
                                        + String.valueOf(apkBuild == null ? "?" : apkBuild) + ", installed " + installedCode + ")");
                            }
                        }
                    } catch (Exception e) {
                        // The done flag is already set, so a failed cleanup is not retried in this
                        // process.
                        Log.w("UpdateChecker", "[UpdClean] skipped: " + e.getMessage());
                    }
                }
                VersionStamp pendingSession = null;
                if (latestInfo != null) {
                    updateChecker = UpdateChecker.INSTANCE;
                    try {
                        // A pending session matters only while the installed build is older than
                        // the latest one.
                        if (UpdateChecker.installedVersionCode(context) < latestInfo.latestVersionCode) {
                            int sessionId = UpdateChecker.pendingSessionId(context, false);
                            // -1 means no pending session.
                            if (sessionId != -1) {
                                pendingSession = new VersionStamp(sessionId,
                                        context.getSharedPreferences("update_checker", 0).getLong("pending_install_at", 0L));
                            }
                        }
                    } catch (Exception unused) {
                        // Treated as no pending install session
                    }
                }
                // The result goes back through the main handler. A null latestInfo and a null
                // session are passed as they are.
                UpdateChecker.mainHandler.post(new CheckForUpdateRunnable(activity, latestInfo, this.scrollToEnd, pendingSession, 1));
                break;
        }
    }

    public FragmentUpdateTask(androidx.fragment.app.Fragment fragment, MessageDto messageDto, boolean silent, boolean scrollToEnd, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.payload = messageDto;
        this.silent = silent;
        this.scrollToEnd = scrollToEnd;
    }

    /**
     * Always builds kind 2, so run() takes the update-check branch.
     */
    public FragmentUpdateTask(boolean silent, Context context, Activity activity, boolean scrollToEnd) {
        this.kind = 2;
        this.silent = silent;
        this.target = context;
        this.payload = activity;
        this.scrollToEnd = scrollToEnd;
    }
}

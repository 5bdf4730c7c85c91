/*
 * Coroutine body that loads the peel keys for one group. It then either marks a batch of messages
 * as failed or starts one unlock task per message. The key list's hashCode acts as a fingerprint
 * of the key set: failed messages are stored against it in decryptFailedCache, and each
 * MessageUnlocker receives it along with the keys. When there are no keys, the view model's shared
 * unreadFlow counter goes up once.
 */
package app.tasks;

import kotlinx.coroutines.flow.MutableStateFlow;

import com.plugin.data.PassphraseStore;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GroupPeelKeyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the receiver scope given to create; invokeSuspend reads it back to launch child
     * coroutines.
     */
    public Object L$0;
    public final int groupId;
    public final List groupIds;
    public final GroupChatViewModel this$0;

    public GroupPeelKeyJob(int i, List list, GroupChatViewModel chatViewModel, Continuation continuation) {
        super(2, continuation);
        this.groupId = i;
        this.groupIds = list;
        this.this$0 = chatViewModel;
    }

    /**
     * Copies the captured group id, message ids and view model into a fresh instance, so each run
     * has its own receiver.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GroupPeelKeyJob groupPeelKeyJob = new GroupPeelKeyJob(this.groupId, this.groupIds, this.this$0, continuation);
        groupPeelKeyJob.L$0 = obj;
        return groupPeelKeyJob;
    }

    /**
     * Runs the body at once. The body has no suspension points, so it finishes within this call.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GroupPeelKeyJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list;
        // Rethrows if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        int i = this.groupId;
        // Any exception while loading counts as having no keys, so a failure takes the empty
        // branch below.
        try {
            list = PassphraseStore.INSTANCE.allGroupPeelKeys(i);
        } catch (Exception unused) {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        // Under the List contract the hash depends only on the elements and their order. An empty
        // list hashes to 1, so every run with no keys records that same value.
        int hashCode = list.hashCode();
        if (list.isEmpty()) {
            // Each message id is stored as failed under the current hash and dropped from
            // seenContents. The ids must be strings, or this loop throws ClassCastException.
            for (String str : (List<String>) this.groupIds) {
                GroupChatViewModel chatViewModel = this.this$0;
                Integer num = new Integer(hashCode);
                chatViewModel.decryptFailedCache.put(str, num);
                chatViewModel.seenContents.remove(str);
            }
            MutableStateFlow unreadFlow = this.this$0.unreadFlow;
            Object value;
            // Atomically increment the counter
            do {
                // compareAndSet fails if another writer changed the value after getValue, and the
                // loop then reads again. The counter rises by one per run, not per message.
                value = unreadFlow.getValue();
            } while (!unreadFlow.compareAndSet(value, new Integer(((Number) value).intValue() + 1)));
            return Unit.INSTANCE;
        }
        for (String str2 : (List<String>) this.groupIds) {
            // Starts one child coroutine per message, each given the same key list and hash. The
            // body returns without waiting for them.
            kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MessageUnlocker(this.this$0, str2, list, hashCode, null));
        }
        return Unit.INSTANCE;
    }
}

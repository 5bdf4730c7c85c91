/*
 * Holds list state flows for conversations, groups and a roster, a boolean active flow and a
 * change counter, which start as empty lists, false and 0. refresh runs LoadGroupDataAction in the
 * view model scope, and only sets refreshPending when called during a run. recordState stores each
 * key's latest boolean with the elapsed-realtime time it was set, and bumps the counter when that
 * boolean differs from the stored one. conversations and groups are the same objects as state and
 * selection.
 */
package app.tasks;

import android.os.SystemClock;

import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.HashMap;
import java.util.Objects;
import kotlin.Pair;
import kotlinx.coroutines.Job;

public final class PresenceViewModel extends androidx.lifecycle.ViewModel {
    public Job refreshJob;
    public boolean refreshPending;
    public final ApiService api = RetrofitClient.INSTANCE.getInstance();

    public final MutableStateFlow mutableState;
    public final MutableStateFlow state;
    public final MutableStateFlow mutableSelection;
    public final MutableStateFlow selection;
    public final MutableStateFlow mutableRoster;
    public final MutableStateFlow roster;
    public final MutableStateFlow mutableActive;
    public final MutableStateFlow active;
    /**
     * Maps an int key to a Pair of the last recorded boolean and the SystemClock.elapsedRealtime
     * time of that record.
     */
    public final HashMap seenById;
    public final MutableStateFlow mutableCount;
    public final MutableStateFlow count;

    public PresenceViewModel() {
        final java.util.List empty = kotlin.collections.CollectionsKt.emptyList();
        this.mutableState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(empty);
        this.state = this.mutableState;
        this.conversations = this.mutableState;
        this.mutableSelection = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(empty);
        this.selection = this.mutableSelection;
        this.groups = this.mutableSelection;
        this.mutableRoster = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(empty);
        this.roster = this.mutableRoster;
        this.mutableActive = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.active = this.mutableActive;
        this.seenById = new HashMap<>();
        this.mutableCount = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(0);
        this.count = this.mutableCount;
        // The first load starts only after every field is set.
        this.refresh();
    }

    public final void refresh() {
        final Job refreshJob = this.refreshJob;
        // A refresh requested while one is running is only remembered.
        if (refreshJob != null && refreshJob.isActive()) {
            this.refreshPending = true;
            return;
        }
        this.refreshJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadGroupDataAction(this, null));
    }

    public final void recordState(final int key, final boolean state) {
        final HashMap seenById = this.seenById;
        final Pair pair = (Pair) seenById.get(key);
        Boolean previous;
        // A key seen for the first time has a null previous value, which never equals a Boolean,
        // so its first record always counts.
        if (pair == null) {
            previous = null;
        }
        else {
            previous = (Boolean) pair.getFirst();
        }
        // The time is replaced on every call, even when the state is unchanged.
        seenById.put(key, new Pair(state, SystemClock.elapsedRealtime()));
        // Count only real changes of the stored state.
        if (!Objects.equals(previous, state)) {
            final MutableStateFlow mutableCount = this.mutableCount;
            // Example: key 7 recorded true, true, false raises the count by 2, once for the first
            // sighting and once for the switch to false.
            mutableCount.setValue(((Number) mutableCount.getValue()).intValue() + 1);
        }
    }

    // Second names its callers use (first-commit names), app/tasks M-Z
    /** state and selection: the same flows, set once in the constructor. */
    public final MutableStateFlow conversations;
    public final MutableStateFlow groups;

    public final void setUserState(final int key, final boolean state) {
        recordState(key, state);
    }
}

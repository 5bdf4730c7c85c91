/*
 * Holds the close-friends screen's state as StateFlows that the fragment's collectors read: the
 * audience load state, a busy flag for saving, the selected count and the last save result. The
 * selected ids live in an insertion-ordered set without duplicates, RefreshAction republishes the
 * count from its size, and resetAudience restarts loading through SyncAudienceSelection.
 */
package app.story;

import java.util.LinkedHashSet;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CloseFriendsViewModel extends ViewModel {
    public final MutableStateFlow audience = StateFlowKt.MutableStateFlow(ResetState.INSTANCE);
    /**
     * Each ...Flow field is the same object as its state field, not a read-only view, so writes
     * through either name are seen by both.
     */
    public final MutableStateFlow audienceFlow = this.audience;
    public final MutableStateFlow busyState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final MutableStateFlow busyFlow = this.busyState;
    public final MutableStateFlow countState = StateFlowKt.MutableStateFlow(0);
    public final MutableStateFlow countFlow = this.countState;
    /**
     * Null means no pending save result; StateCollector sets it back to null after handling one.
     */
    public final MutableStateFlow errorState = StateFlowKt.MutableStateFlow(null);
    public final MutableStateFlow errorFlow = this.errorState;
    public boolean initialized;
    public boolean refreshing;
    public final LinkedHashSet selected = new LinkedHashSet();

    /** The audience sync's name for initialized (the first load's preselection is done). */
    public final boolean getSelectionInitialized() {
        return initialized;
    }

    public final void setSelectionInitialized(boolean value) {
        initialized = value;
    }

    /** The audience sync's name for audience (the list's load state). */
    public final MutableStateFlow getUiState() {
        return audience;
    }

    public final void resetAudience() {
        ResetState resetState = ResetState.INSTANCE;
        // ResetState is set before the sync is launched, so observers see the reset first; the job
        // runs in viewModelScope and is cancelled when the ViewModel is cleared.
        this.audience.setValue(resetState);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncAudienceSelection(this, null));
    }

    // Second names its callers use (first-commit names): ResultStateLoader and SyncAudienceSelection read these.
    public final MutableStateFlow getIsSaving() {
        return busyState;
    }

    public final MutableStateFlow getSaveResult() {
        return errorState;
    }

    public final LinkedHashSet getSelectedIds() {
        return selected;
    }

    public final MutableStateFlow getSelectedCount() {
        return countState;
    }
}

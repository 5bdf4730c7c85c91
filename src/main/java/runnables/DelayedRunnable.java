package runnables;

import app.story.ContactListAdapter;
import app.story.StoryViewerFragment;
import app.media2.DebouncedTimer;
import app.media2.RecordResult;
import app.media2.VoiceRecorderController;
import app.map.PersonMapLayer;
import app.map.SearchPanel;
import kotlin.jvm.functions.Function0;

/**
 * Runnable whose work is chosen by the kind; the target is what the kind works on. Kind 17 stops
 * the voice recording with the given RecordResult (posted to the main thread by
 * VoiceRecorderController.stop). Kind 19 fires a DebouncedTimer's action once its delay is over.
 * Kind 23 shows the keyboard for the map's search panel once its input has focus; kind 24 clears
 * the route the map's person layer shows for a cluster. Kind 26 refreshes the close-friends picker's
 * empty state once its filtered list is committed; kind 27 hides the story viewer's bars while the
 * finger is held down.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 26:
                // The filtered list is committed: the close-friends picker refreshes its empty state.
                ((ContactListAdapter) this.target).onItemToggle.invoke();
                return;
            case 27: {
                // The finger has stayed down on the story: the bars fade out and playback holds.
                StoryViewerFragment fragment = (StoryViewerFragment) this.target;
                if (!fragment.overlayHidden) {
                    fragment.overlayHidden = true;
                    fragment.updatePlayback();
                }
                return;
            }
            case 17:
                VoiceRecorderController.stop((RecordResult) this.target);
                return;
            case 19: {
                // Cleared first, so the action may schedule the timer again.
                DebouncedTimer timer = (DebouncedTimer) this.target;
                timer.scheduled = false;
                ((Function0) timer.task).invoke();
                return;
            }
            case 23:
                ((SearchPanel) this.target).setKeyboardVisible(true);
                return;
            case 24:
                ((PersonMapLayer) this.target).clearRoute();
                return;
            default:
                return;
        }
    }
}

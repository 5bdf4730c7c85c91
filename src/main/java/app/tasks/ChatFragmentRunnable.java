/*
 * Runs one of several deferred ChatFragment jobs, chosen by the option given at construction:
 * loading older messages, leaving a chat that was removed, refreshing messages, or resetting the
 * screenshot state for the current contact. Each branch acts on the fragment or its view model at
 * the time the runnable fires.
 */
package app.tasks;

import android.content.Context;
import android.widget.Toast;

import androidx.navigation.NavDestination;
import androidx.navigation.NavController;
import com.plugin.data.DmScreenshotState;
import com.plugin.ui.fragments.ChatFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnables posted by ChatFragment.
 */
public final class ChatFragmentRunnable implements Runnable {
    public final int option;
    public final ChatFragment fragment;

    public ChatFragmentRunnable(ChatFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int option = this.option;
        ChatFragment fragment = this.fragment;
        switch (option) {
            case 0: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.loadOlderMessages();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context ctx = fragment.getContext();
                // The fragment may already be detached when this runs, so the toast is skipped
                // when there is no context.
                if (ctx != null) {
                    Toast.makeText(ctx, "Unplugged — this chat was removed", 0).show();
                }
                // findNavController is called only on an added fragment; otherwise nothing is
                // popped.
                NavController nav = fragment.isAdded() ? androidx.navigation.fragment.NavHostFragment.findNavController(fragment) : null;
                if (nav != null) {
                    NavDestination backStackEntry = nav.getCurrentDestination();
                    // Pops only when the current destination matches this id; on any other
                    // destination the back stack is left as it is.
                    if (backStackEntry != null && backStackEntry.getId() == 2131296518) {
                        nav.popBackStack();
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                fragment.getViewModel().refreshMessages();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                ChatViewModel q2 = fragment.getViewModel();
                // Replaces the screenshot state with a false flag tagged with this chat's contact
                // id.
                DmScreenshotState toastMessage = new DmScreenshotState(false, Integer.valueOf(fragment.getContactId()));
                q2.getMutableScreenshotState().setValue(toastMessage);
                return;
            }
        }
    }
}

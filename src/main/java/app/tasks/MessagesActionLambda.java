/*
 * Bundles several MessagesFragment callbacks into one Function0. invoke forwards every kind to
 * performAction, which picks the body. The bodies are an owner-only toast, a view-model refresh
 * (always, or only while the binding exists), a navigation, launching DiscoverGroupsTask in the
 * view scope, the new-message dialog, or resetting the action button's rotation. Kinds outside 0
 * to 5 all take the last branch.
 */
package app.tasks;

import android.content.Context;
import android.widget.Toast;

import app.binding.MultiLayoutBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.plugin.ui.fragments.MessagesFragment;
import kotlin.Unit;

// No-argument callback shared by several MessagesFragment actions; kind selects the body.
public final class MessagesActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MessagesFragment fragment;

    public MessagesActionLambda(MessagesFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Every kind runs performAction and returns the same kotlin.Unit.INSTANCE value, so the branching by
        // kind happens only in performAction.
        switch (kind) {
            case 0:
                performAction();
                return kotlin.Unit.INSTANCE;
            case 1:
                performAction();
                return kotlin.Unit.INSTANCE;
            case 2:
                performAction();
                return kotlin.Unit.INSTANCE;
            case 3:
                performAction();
                return kotlin.Unit.INSTANCE;
            case 4:
                performAction();
                return kotlin.Unit.INSTANCE;
            case 5:
                performAction();
                return kotlin.Unit.INSTANCE;
            default:
                performAction();
                return kotlin.Unit.INSTANCE;
        }
    }

    public final void performAction() {
        MessagesFragment m = this.fragment;
        switch (kind) {
            case 0: {
                Toast.makeText(m.getContext(), "Only the group owner can change this", Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                int flag = MessagesFragment.defaultFlag;
                m.getViewModel().refresh();
                return;
            }
            case 2: {
                // Differs from kind 1 only by needing the binding, so it does nothing once the
                // view is gone.
                if (m.binding != null) m.getViewModel().refresh();
                return;
            }
            case 3: {
                app.chat.nav.FragmentNav.navigate(m, 2131296775, 2131296330, null);
                return;
            }
            case 4: {
                int flag = MessagesFragment.defaultFlag;
                Context ctx = m.getContext();
                if (ctx != null) {
                    // Needs both a context and a view scope. If either is missing, the action is
                    // dropped without notice. The task captures this context.
                    androidx.lifecycle.LifecycleCoroutineScope scope = m.getViewScopeOrNull();
                    if (scope != null) {
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DiscoverGroupsTask(m, ctx, null));
                    }
                }
                return;
            }
            case 5: {
                int flag = MessagesFragment.defaultFlag;
                m.showNewMessageDialog();
                return;
            }
            default: {
                MultiLayoutBinding binding = m.binding;
                // The rotation animates back to 0 degrees only when the binding and its action
                // view exist. binding.action must be a FloatingActionButton, or the cast throws.
                if (binding != null) { FloatingActionButton fab = (FloatingActionButton) binding.action; if (fab != null) fab.animate().rotation(0f).start(); }
                return;
            }
        }
    }
}

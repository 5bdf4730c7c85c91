/*
 * Receives values from MessagesFragment flows, with kind telling how each value is read. Kinds 0
 * and 1 expect a List and kind 2 a Number. All three re-render with refreshList(m, false, false,
 * 3) without using the emitted value. Any other kind expects a Boolean and mirrors it on the
 * swipe-refresh layout. emit never suspends and returns Unit for each value.
 */
package app.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.MultiLayoutBinding;

import com.plugin.ui.fragments.MessagesFragment;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

// Flow collector for MessagesFragment: list updates re-render the list, the last kind drives the refresh spinner.
public final class MessagesFlowCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final MessagesFragment fragment;

    public MessagesFlowCollector(MessagesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object value2 = kotlin.Unit.INSTANCE;
        MessagesFragment m = this.fragment;
        int i = this.kind;
        switch (i) {
            case 0: {
                List messages = (List) value;
                // Both inner arms make the same call, so kinds 0 and 1 behave identically.
                switch (i) {
                    case 0:
                        MessagesFragment.refreshList(m, false, false, 3);
                        break;
                    default:
                        MessagesFragment.refreshList(m, false, false, 3);
                        break;
                }
                return value2;
            }
            case 1: {
                List messages = (List) value;
                switch (i) {
                    case 0:
                        MessagesFragment.refreshList(m, false, false, 3);
                        break;
                    default:
                        MessagesFragment.refreshList(m, false, false, 3);
                        break;
                }
                return value2;
            }
            case 2: {
                ((Number) value).intValue();
                MessagesFragment.refreshList(m, false, false, 3);
                return value2;
            }
            default: {
                // Unboxing throws if the emitted value is null or not a Boolean.
                boolean isRefreshing = ((Boolean) value).booleanValue();
                MultiLayoutBinding binding2 = m.binding;
                // When the binding is gone, the emission is dropped without error.
                SwipeRefreshLayout refresh = binding2 != null ? (SwipeRefreshLayout) binding2.toggleB : null;
                if (refresh != null) refresh.setRefreshing(isRefreshing);
                return value2;
            }
        }
    }
}

/*
 * Collects the close-friends flows into the fragment's views, one instance per flow, with action
 * choosing the handler: 0 takes the audience load state, 1 the selected count, 2 the busy flag,
 * and any other code a save result. Handlers read the fragment's binding and adapter at each
 * emission, and cases 0 and 1 skip view work when the binding is null. Every emit finishes without
 * suspending and returns Unit.
 */
package app.story;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.media2.ErrorCode;
import com.plugin.ui.stories.CloseFriendsFragment;

import java.util.List;

import kotlin.coroutines.Continuation;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;


public final class StateCollector implements FlowCollector {
    public final int action;
    public final CloseFriendsFragment fragment;

    public StateCollector(CloseFriendsFragment closeFriendsFragment, int i) {
        this.action = i;
        this.fragment = closeFriendsFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int i = this.action;
        TextView textView = null;
        CloseFriendsFragment closeFriendsFragment = this.fragment;
        switch (i) {
            case 0:
                LoadState loadState = (LoadState) obj;
                app.binding.CloseFriendsBinding binding = closeFriendsFragment.binding;
                // A null binding means there is no view to update, so the state is dropped; a
                // StateFlow hands its latest value to the next collector anyway.
                if (binding != null) {
                    if (Intrinsics.areEqual(loadState, ResetState.INSTANCE)) {
                        ((ProgressBar) binding.g).setVisibility(0);
                        ContactListAdapter contactListAdapter = closeFriendsFragment.adapter;
                        if (contactListAdapter == null || contactListAdapter.getItemCount() == 0) {
                            String string = closeFriendsFragment.getString(2131887239);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            closeFriendsFragment.showMessage(string, false);
                        }
                    } else if (Intrinsics.areEqual(loadState, LoadingState.INSTANCE)) {
                        ((ProgressBar) binding.g).setVisibility(8);
                        String string2 = closeFriendsFragment.getString(2131887238);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        closeFriendsFragment.showMessage(string2, true);
                    } else if (loadState instanceof LoadedState) {
                        ((ProgressBar) binding.g).setVisibility(((Boolean) closeFriendsFragment.getViewModel().busyFlow.getValue()).booleanValue() ? 0 : 8);
                        ContactListAdapter contactListAdapter2 = closeFriendsFragment.adapter;
                        if (contactListAdapter2 != null) {
                            List items = ((LoadedState) loadState).items;
                            Intrinsics.checkNotNullParameter(items, "list");
                            // The adapter's list is replaced, then filter runs over the new list.
                            contactListAdapter2.items = items;
                            contactListAdapter2.filter();
                        }
                        // An empty result shows its own message instead of going through
                        // updateEmptyState.
                        if (((LoadedState) loadState).items.isEmpty()) {
                            String string3 = closeFriendsFragment.getString(2131887237);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                            closeFriendsFragment.showMessage(string3, false);
                        } else {
                            closeFriendsFragment.updateEmptyState();
                        }
                    }
                    // Runs after every branch, including a state none of them matched, so the
                    // loading indicator follows the busy flag.
                    closeFriendsFragment.updateLoading((Boolean) closeFriendsFragment.getViewModel().busyFlow.getValue());
                }
                return unit;
            case 1:
                int intValue = ((Number) obj).intValue();
                app.binding.CloseFriendsBinding binding2 = closeFriendsFragment.binding;
                if (binding2 != null) {
                    // Stays null when the view is gone, and then the count is not shown.
                    textView = (TextView) binding2.d;
                }
                if (textView != null) {
                    // The count fills the string's format argument, e.g. 3 selected ids put 3 into
                    // the text.
                    textView.setText(closeFriendsFragment.getString(2131887235, new Integer(intValue)));
                }
                return unit;
            case 2:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                closeFriendsFragment.updateLoading(Boolean.valueOf(booleanValue));
                return unit;
            default:
                LoadResult loadResult = (LoadResult) obj;
                // Null is the idle value of errorState, so nothing happens until a save reports.
                if (loadResult != null) {
                    // Clearing first means a collector attached later, such as after the view is
                    // recreated, doesn't get the same result and show it twice.
                    closeFriendsFragment.getViewModel().errorState.setValue(null);
                    Context context = closeFriendsFragment.getContext();
                    // Without a context the result is dropped, but it has already been cleared.
                    if (context != null) {
                        if (loadResult.success) {
                            String string4 = closeFriendsFragment.getString(2131887241);
                            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                            // 0 is Toast.LENGTH_SHORT; the screen then leaves only if it is still
                            // on the destination with this id, and navigation errors are ignored
                            // as in the back button.
                            Toast.makeText(context, string4, 0).show();
                            try {
                                NavController navController = NavHostFragment.findNavController(closeFriendsFragment);
                                NavDestination destination = navController.getCurrentDestination();
                                if (destination != null && destination.getId() == 2131296532) {
                                    navController.navigateUp();
                                }
                            } catch (Exception unused) {
                            }
                        } else {
                            ErrorCode errorCode = loadResult.reason;
                            String message = ChatViewHelper.describeError(context, errorCode, null);
                            Intrinsics.checkNotNullParameter(message, "msg");
                            // 1 is Toast.LENGTH_LONG.
                            Toast.makeText(context, message, 1).show();
                            // Only this error code also restarts the audience load, through
                            // resetAudience.
                            if (errorCode == ErrorCode.NOT_A_PLUG) {
                                closeFriendsFragment.getViewModel().resetAudience();
                            }
                        }
                    }
                }
                return unit;
        }
    }
}

/*
 * Handles events for PlugsFragment through a one-argument function whose argument type depends on
 * the mode. Modes 0 to 2 take a JSONObject and reload through loadInitial(). Mode 3 takes a
 * GroupBrowseDto and launches GroupPlugJob. Mode 4 takes a UserDto and asks to plug in or unplug
 * that user, and every other mode takes a UserDto and opens the user's profile. Passing the wrong
 * type for a mode fails at the cast in invoke.
 */
package app.tasks;

import android.content.Context;

import com.plugin.R;
import com.plugin.data.GroupBrowseDto;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.PlugsFragment;

import org.json.JSONObject;

import app.chat.nav.FragmentNav;
import app.media2.MultiActionLambda;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlugsLambda extends Lambda implements Function1 {
    public final int mode;
    public final PlugsFragment fragment;

    @Override // functions.UnaryFunction
    public final Object invoke(Object value) {
        Unit result = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                handleJson((JSONObject) value);
                break;
            case 1:
                handleJson((JSONObject) value);
                break;
            case 2:
                handleJson((JSONObject) value);
                break;
            case 3:
                GroupBrowseDto groupBrowseDto = (GroupBrowseDto) value;
                Intrinsics.checkNotNullParameter(groupBrowseDto, "g");
                int initialTab = PlugsFragment.initialTab;
                PlugsFragment plugsFragment = this.fragment;
                SearchViewModel viewModel = plugsFragment.getViewModel();
                MultiActionLambda multiActionLambda = new MultiActionLambda(6, plugsFragment);
                // pending is true only when myPlug equals "pending" exactly, so a null myPlug
                // gives false; the flag goes to GroupPlugJob along with the view model and the
                // group.
                boolean pending = Intrinsics.areEqual(groupBrowseDto.getMyPlug(), "pending");
                // The job runs in the SearchViewModel's scope, so it outlives the fragment's view
                // and is cancelled only when the view model is cleared.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GroupPlugJob(pending, viewModel, groupBrowseDto, multiActionLambda, null));
                break;
            case 4:
                showUser((UserDto) value);
                break;
            default:
                showUser((UserDto) value);
                break;
        }
        return result;
    }

    /**
     * All three JSON modes behave the same. The payload is null-checked but never read, and then
     * the view model's loadInitial() is called.
     */
    public final void handleJson(JSONObject jSONObject) {
        int mode = this.mode;
        PlugsFragment plugsFragment = this.fragment;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                int initialTab = PlugsFragment.initialTab;
                plugsFragment.getViewModel().loadInitial();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                int initialTab = PlugsFragment.initialTab;
                plugsFragment.getViewModel().loadInitial();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                int initialTab = PlugsFragment.initialTab;
                plugsFragment.getViewModel().loadInitial();
                break;
            }
        }
    }

    public PlugsLambda(PlugsFragment plugsFragment, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = plugsFragment;
    }

    public final void showUser(UserDto userDto) {
        int mode = this.mode;
        PlugsFragment fragment = this.fragment;
        switch (mode) {
            case 4:
                Intrinsics.checkNotNullParameter(userDto, "user");
                Context context = fragment.getContextOrNull();
                // Without a context the fragment is detached, so no dialog opens and the tap is
                // dropped.
                if (context != null) {
                    Integer iPluggedThem = userDto.getIPluggedThem();
                    // Only an iPluggedThem value of exactly 1 counts as plugged; null, 0 or any
                    // other value leads to the plug-in dialog.
                    if (iPluggedThem != null && iPluggedThem.intValue() == 1) {
                        String name = userDto.getName();
                        if (name == null) {
                            // The unplug dialog falls back to the username only when the name is
                            // null, so a blank name is shown as it is, unlike in the plug-in
                            // branch.
                            name = userDto.getUsername();
                        }
                        PlugConfirmDialogs.confirmUnplug(context, name, null, new PlugConfirmAction(fragment, userDto, 1));
                    } else {
                        String displayName = userDto.getName();
                        // A null name and a blank name are treated alike here, so a name of spaces
                        // falls back to the username.
                        String username = displayName != null ? StringsKt.isBlank(displayName) ? null : displayName : null;
                        if (username == null) {
                            username = userDto.getUsername();
                        }
                        PlugConfirmDialogs.confirmPlugIn(context, username, new PlugConfirmAction(fragment, userDto, 0));
                    }
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(userDto, "user");
                // The profile screen receives the user's id under "userId", and the navigation
                // goes through FragmentNav from mainFragment.
                Pair[] arguments = new Pair[]{new Pair("userId", userDto.getId())};
                FragmentNav.navigate(fragment, R.id.mainFragment, R.id.userProfileFragment, androidx.core.os.BundleKt.bundleOf(arguments));
                break;
        }
    }
}

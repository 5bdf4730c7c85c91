/*
 * Dispatches a click to one of seven actions chosen by the mode set at construction, using owner,
 * item and extra as the objects that action works on. Each branch casts those three fields to the
 * types it expects, so a mode must be paired with matching arguments or onClick throws
 * ClassCastException. Mode 0 toggles a user in a UserListAdapter's selection set and mode 1 starts
 * a stop-reveal coroutine from a location sheet. Modes 2 and 3 dismiss a held dialog, then open a
 * direct message or launch ClearDmForMeTask. Modes 4 and 5 remove a link row or a tag chip from a
 * profile, mode 6 delivers a map search pick, and any other mode toggles a contact's selection.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.plugin.data.ConversationDto;
import com.plugin.data.LinkItem;
import com.plugin.data.RevealShare;
import com.plugin.data.UserDto;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.MessagesFragment;
import com.plugin.ui.fragments.ProfileFragment;

import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.AboutBinding;

import org.osmdroid.util.GeoPoint;

import app.binding.ProfileBinding;

import kotlinx.coroutines.BuildersKt;

import kotlin.Function;

import kotlin.jvm.functions.Function2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.map.SearchPanel;

import app.media2.UserProfile;

import app.story.ContactListAdapter;

import app.tasks.ClearDmForMeTask;
import app.tasks.LocationShareSheet;
import app.tasks.MapStopRevealContinuationKt;
import app.tasks.MessagesFragmentCallback;
import app.tasks.PresenceViewModel;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Ref;

/** Click handler whose mode selects the action; owner, item and extra hold the values that action works on. */
public final class ActionClickListener2 implements View.OnClickListener
{
    /**
     * Read only by onClick's switch and written only by the constructors, so it stays fixed for
     * the listener's lifetime.
     */
    public final int mode;
    public final Object owner;
    public final Object extra;
    public final Object item;

    /**
     * Fixes mode 2. Here owner is the Ref.ObjectRef holding the dialog to dismiss, extra is the
     * MessagesFragment and item is the user to message. The parameter order differs from the
     * general constructor, which takes item before extra.
     */
    public ActionClickListener2(final Ref.ObjectRef owner, final MessagesFragment extra, final UserDto item) {
        this.mode = 2;
        this.owner = owner;
        this.extra = extra;
        this.item = item;
    }

    /**
     * The caller chooses the mode and must pass owner, item and extra in the types that branch
     * casts to; for example, UserListAdapter passes (adapter, user, holder, 0).
     */
    public ActionClickListener2(final Object owner, final Object item, final Object extra, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        // Stays null unless case 2 finds that the fragment's activity is a MainActivity.
        MainActivity mainActivity = null;
        final Object extra = this.extra;
        final Object item = this.item;
        final Object owner = this.owner;
        switch (mode) {
            case 0: {
                final UserListAdapter adapter = (UserListAdapter)owner;
                final UserDto userDto = (UserDto)item;
                final RecyclerView.ViewHolder holder = (UserViewHolder2)extra;
                // In mode 0 the adapter's extra is the LinkedHashSet made by its selection
                // constructor, so this cast holds only for adapters built that way.
                final Set selectedIds = (Set)adapter.extra;
                // Membership decides the toggle direction. A selected id is removed and the
                // callback gets FALSE; otherwise the id is added and the callback gets TRUE. For
                // example, clicking user 7 twice first adds 7 and reports TRUE, then removes it
                // and reports FALSE.
                final boolean contains = selectedIds.contains(userDto.getId());
                final Function callback = adapter.callback;
                if (contains) {
                    selectedIds.remove(userDto.getId());
                    ((Function2)callback).invoke(userDto, Boolean.FALSE);
                }
                else {
                    selectedIds.add(userDto.getId());
                    ((Function2)callback).invoke(userDto, Boolean.TRUE);
                }
                // The row is redrawn after the set changes, so the rebind reads the new state. A
                // position of -1 (RecyclerView.NO_POSITION) means the holder is no longer tied to
                // an item, and then nothing is redrawn.
                final int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != -1) {
                    adapter.notifyItemChanged(adapterPosition);
                }
                return;
            }
            case 1: {
                final TextView textView = (TextView)owner;
                final LocationShareSheet sheet = (LocationShareSheet)item;
                final RevealShare share = (RevealShare)extra;
                final int stable = LocationShareSheet.STABLE;
                // Disabling the view first means further taps on it do nothing while the stop
                // request runs; no step here re-enables it.
                textView.setEnabled(false);
                final int userId = share.getUserId();
                // The job runs in the sheet's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed. Only the user id is captured, not the share object.
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(sheet), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> MapStopRevealContinuationKt.mapStopReveal(userId, sheet, c));
                return;
            }
            case 2: {
                final Ref.ObjectRef holder = (Ref.ObjectRef)owner;
                final Fragment fragment = (MessagesFragment)extra;
                final UserDto userDto = (UserDto)item;
                final int stable = MessagesFragment.STABLE;
                // holder.element may be null. The dialog is dismissed only when one is present,
                // and the direct message is attempted either way.
                final AppCompatDialog dialog = (AlertDialog)holder.element;
                if (dialog != null) {
                    dialog.dismiss();
                }
                final FragmentActivity activity = fragment.getActivity();
                // Only a MainActivity host can open the conversation. A detached fragment (null
                // activity) or any other host turns this click into a dismiss-only action.
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity)activity;
                }
                if (mainActivity != null) {
                    mainActivity.openDirectMessage(userDto.getId(), userDto.getUsername());
                }
                return;
            }
            case 3: {
                final Ref.ObjectRef holder = (Ref.ObjectRef)owner;
                final MessagesFragment fragment = (MessagesFragment)item;
                final ConversationDto conversation = (ConversationDto)extra;
                final int stable = MessagesFragment.STABLE;
                // No null check is made here, so this branch requires the holder to hold the
                // dialog before the click arrives.
                final Object dialog = holder.element;
                ((AlertDialog)dialog).dismiss();
                final PresenceViewModel viewModel = fragment.getViewModel();
                final int contactId = conversation.getContactId();
                // The callback wraps the fragment with variant 0 and is handed to the task. The
                // task runs in the view model's scope, which is cancelled only when the view model
                // is cleared, not when the dialog closes.
                final MessagesFragmentCallback callback = new MessagesFragmentCallback(fragment, 0);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearDmForMeTask(viewModel, contactId, callback, null));
                return;
            }
            case 4: {
                final ProfileFragment fragment = (ProfileFragment)owner;
                final LinkItem linkItem = (LinkItem)item;
                final LinearLayout row = (LinearLayout)extra;
                final int stable = ProfileFragment.STABLE;
                // The link leaves the list even when the binding is null because the view is gone,
                // so the data is updated whether or not a row still exists to remove.
                fragment.linkList.remove(linkItem);
                final ProfileBinding binding = fragment.binding;
                if (binding != null) {
                    final ViewGroup linkContainer = binding.linkContainer;
                    if (linkContainer != null) {
                        linkContainer.removeView(row);
                    }
                }
                return;
            }
            case 5: {
                final ProfileFragment fragment = (ProfileFragment)owner;
                final Chip chip = (Chip)item;
                final String tag = (String)extra;
                final int stable = ProfileFragment.STABLE;
                // Here the chip leaves the view before the tag leaves tagList. The end state
                // matches mode 4's order, since nothing reads the list in between.
                final ProfileBinding binding = fragment.binding;
                if (binding != null) {
                    final ViewGroup tagContainer = binding.tagContainer;
                    if (tagContainer != null) {
                        tagContainer.removeView(chip);
                    }
                }
                fragment.tagList.remove(tag);
                return;
            }
            case 6: {
                final SearchPanel panel = (SearchPanel)owner;
                final GeoPoint point = (GeoPoint)item;
                final String name = (String)extra;
                // A released or already closed panel ignores the pick, so a second tap after close
                // does not deliver a second selection.
                if (!panel.released && panel.isOpen()) {
                    panel.close();
                    // The label is cut to at most 80 characters. A 120-character place name
                    // reaches onSelect as its first 80 characters, and a shorter name passes
                    // unchanged.
                    final String label = StringsKt.take(name, 80);
                    panel.onSelect.invoke(point, label);
                }
                return;
            }
            default: {
                final ContactListAdapter adapter = (ContactListAdapter)owner;
                final UserProfile profile = (UserProfile)item;
                final AboutBinding binding = (AboutBinding)extra;
                final Integer boxedUserId = profile.userId;
                final Set selectedIds = adapter.selectedIds;
                // Set.add returns false when the id is already present, and a failed add means the
                // contact was selected and is now removed. For example, an absent id 12 is added,
                // and clicking again removes it.
                final boolean added = selectedIds.add(boxedUserId);
                final int userId = profile.userId;
                if (!added) {
                    selectedIds.remove(userId);
                }
                ((CheckBox)binding.statusView).setChecked(selectedIds.contains(userId));
                adapter.onSelectionChanged.invoke();
                return;
            }
        }
    }
}

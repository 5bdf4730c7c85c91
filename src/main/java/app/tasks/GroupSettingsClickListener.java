/*
 * Handles taps on the controls of a group settings screen, one instance per control, with the
 * action code fixed at construction choosing the branch. Most branches read the fragment's loaded
 * group or load state, then show a dialog. Its buttons or items are wired to separate listener
 * objects built from the fragment and a number or data array. The other branches refresh, load,
 * navigate up or start a coroutine. Branches that need a Context return quietly when getContext
 * yields null, which happens when the fragment is not attached.
 */
package app.tasks;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.chat.nav.DispatchLambda;
import app.image.NotificationHelper;
import app.media2.DialogActionListener;
import app.ui.dialog.InsetDialogBuilder;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.GroupRetentionRepo;
import com.plugin.data.PassphraseStore;
import com.plugin.data.ScreenshotPolicyStore;
import com.plugin.ui.fragments.GroupChatSettingsFragment;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class GroupSettingsClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 15 have their own cases; any other value shows
     * the leave dialog.
     */
    public final int action;
    public final GroupChatSettingsFragment fragment;

    public GroupSettingsClickListener(GroupChatSettingsFragment groupChatSettingsFragment, int i) {
        this.action = i;
        this.fragment = groupChatSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Fetched up front but used only by the retention and protection branches.
        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
        final GroupChatSettingsFragment this$0 = this.fragment;
        switch (this.action) {
            case 0: {
                Context context = this$0.getContext();
                if (context != null) {
                    InsetDialogBuilder builder = new InsetDialogBuilder(context);
                    builder.setTitle(2131886501);
                    Object[] args = new Object[1];
                    GroupDto group = this$0.group;
                    String name;
                    // The group may not be loaded yet or may have no name. In either case the name
                    // from groupNameDelegate is shown instead.
                    if (group == null || (name = group.getName()) == null) {
                        name = (String) this$0.groupNameDelegate.getValue();
                    }
                    args[0] = name;
                    builder.setMessage(this$0.getString(2131886499, args));
                    builder.setNegativeButton(2131886492, null);
                    // Code 2 tells GroupSettingsDialogListener which confirmed action to run. The
                    // negative button has no listener and only closes the dialog.
                    builder.setPositiveButton(2131886498, new GroupSettingsDialogListener(this$0, 2));
                    builder.show();
                }
                return;
            }
            case 1: {
                // requireGroup can return null, and then nothing is shown.
                GroupDto group = this$0.requireGroup();
                if (group != null) {
                    Context context = this$0.getContext();
                    if (context != null) {
                        this$0.isCreator(group);
                        List<GroupMemberDto> membersOrEmpty = GroupChatSettingsFragment.membersOrEmpty(group);
                        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(membersOrEmpty, 10));
                        for (GroupMemberDto groupMemberDto : membersOrEmpty) {
                            // The creator check comes first, so a creator whose role is admin is
                            // labelled Owner only. Members with any role other than admin get no
                            // badge.
                            String badge = groupMemberDto.getId() == group.getCreatedBy() ? " \ud83d\udc51 Owner"
                                    : Intrinsics.areEqual(groupMemberDto.getRole(), "admin") ? " \ud83d\udee1\ufe0f Admin" : "";
                            arrayList.add(groupMemberDto.getUsername() + badge);
                        }
                        String[] items = (String[]) arrayList.toArray(new String[0]);
                        InsetDialogBuilder builder = new InsetDialogBuilder(context);
                        builder.setTitle(membersOrEmpty.size() + " members \u2014 tap to remove");
                        // Items are built in member order, so a tapped index matches the same
                        // position in membersOrEmpty, which DialogClickHandler receives.
                        builder.setItems((CharSequence[]) items, new DialogClickHandler(membersOrEmpty, this$0, group, context, 1));
                        builder.setPositiveButton("Done", null);
                        builder.show();
                    }
                }
                return;
            }
            case 2:
                this$0.refreshSettings();
                return;
            case 3: {
                String[] strArr = {"1 hour", "6 hours", "24 hours (default)", "3 days (max)"};
                // Labels and hours are parallel arrays. Tapping the third label, 24 hours
                // (default), matches 24 at the same index in iArr.
                int[] iArr = {1, 6, 24, 72};
                Context context = this$0.getContext();
                if (context != null) {
                    InsetDialogBuilder builder = new InsetDialogBuilder(context);
                    builder.setTitle("Auto-delete photos after\u2026");
                    builder.setItems((CharSequence[]) strArr, new DialogActionListener(this$0, iArr, strArr, 6));
                    builder.show();
                }
                return;
            }
            case 4: {
                Context context = this$0.getContext();
                if (context != null) {
                    GroupDto group = this$0.requireGroup();
                    if (group != null) {
                        // Any value other than 1 counts as off, so the dialog offers to enable; a
                        // value of 1 offers to disable. The listener receives the requested new
                        // state, not the current one.
                        boolean enable = group.getGroupEncrypted() != 1;
                        String message = enable
                                ? "Turn ON the group encryption layer.\n\nNew messages get an extra layer locked with the group key, on top of any personal protection a sender adds. Every member needs the group key (shared by you, out-of-band) to read and send. The server only knows the layer is ON \u2014 it never sees the key."
                                : "Turn OFF the group encryption layer.\n\nNew messages stop getting the group layer. Messages already sent under it stay encrypted and still need the group key to read. Members can still use their own personal message locks.";
                        InsetDialogBuilder builder = new InsetDialogBuilder(context);
                        builder.setTitle(enable ? "Enable group encryption?" : "Disable group encryption?");
                        builder.setMessage(message);
                        builder.setPositiveButton(enable ? "Enable" : "Disable", new GroupSettingsDialogListener2(this$0, enable));
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                    }
                }
                return;
            }
            case 5: {
                String[] labels = {"Owner only", "Any group admin"};
                final String[] values = {"owner", "admin"};
                GroupDto group = this$0.requireGroup();
                if (group != null) {
                    String plugbackPolicy = group.getPlugbackPolicy();
                    // A null policy is read as admin. Only owner gives index 0; admin or any other
                    // stored value gives index 1. For example, a null policy opens the dialog on
                    // Any group admin.
                    int checked = !Intrinsics.areEqual(plugbackPolicy != null ? plugbackPolicy : "admin", "owner") ? 1 : 0;
                    Context context = this$0.getContext();
                    if (context != null) {
                        InsetDialogBuilder builder = new InsetDialogBuilder(context);
                        builder.setTitle("Who can approve plug-backs?");
                        // labels and values share indices, so the listener can map the chosen row
                        // to owner or admin.
                        builder.setSingleChoiceItems((CharSequence[]) labels, checked, new FragmentDialogClickListener(this$0, values));
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                    }
                }
                return;
            }
            case 6: {
                Context context = this$0.getContext();
                if (context != null) {
                    InsetDialogBuilder builder = new InsetDialogBuilder(context);
                    builder.setTitle("Delete group?");
                    builder.setMessage("This will delete the group and all messages for everyone.");
                    // Confirmation goes to GroupSettingsDialogListener with code 0; Cancel only
                    // closes the dialog.
                    builder.setPositiveButton("Delete", new GroupSettingsDialogListener(this$0, 0));
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
                return;
            }
            case 7: {
                Context context = this$0.getContext();
                if (context != null) {
                    // Branches on the load state's position in its enum. Position 0 shows a
                    // message, 1 leads to messages or the picker, 2 to 4 reload, and any other
                    // position does nothing.
                    int ordinal = this$0.loadState.ordinal();
                    if (ordinal == 0) {
                        String string = context.getString(2131886904);
                        this$0.showMessage(string);
                    } else if (ordinal == 1) {
                        // Within position 1 the checks run in order. Not admin-only shows one
                        // message, public shows another, and only a non-public, admin-only group
                        // reaches the picker.
                        if (!this$0.isAdminOnly) {
                            String string2 = context.getString(2131886910);
                            this$0.showMessage(string2);
                        } else if (this$0.isPublic) {
                            String string3 = context.getString(2131886902);
                            this$0.showMessage(string3);
                        } else {
                            Integer normalized = GroupRetentionRepo.INSTANCE.normalize(this$0.selectedRetentionHours);
                            // A value that normalize rejects becomes 0, which is then offered as
                            // an option like any other.
                            int intValue = normalized != null ? normalized : 0;
                            // Current value is merged into the preset options, deduplicated and sorted
                            List<Integer> options = kotlin.collections.CollectionsKt.sorted(kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.plus(GroupChatSettingsFragment.RETENTION_OPTIONS, Integer.valueOf(intValue))));
                            ArrayList arrayList3 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(options, 10));
                            for (Integer num : options) {
                                arrayList3.add(this$0.formatRetention(context, Integer.valueOf(num.intValue())));
                            }
                            String[] labels = (String[]) arrayList3.toArray(new String[0]);
                            // The current value was merged into the list, so indexOf always finds
                            // it. For example, if the presets were 24 and 168 and the current
                            // value 48, the options become 24, 48, 168 and index 1 is preselected.
                            int indexOf = options.indexOf(Integer.valueOf(intValue));
                            String string4 = context.getString(2131886895);
                            // DispatchLambda receives the same sorted list, so the chosen row
                            // index maps back to its hour value.
                            notificationHelper.showRadioDialog(context, string4, context.getString(2131886894), labels, indexOf, new DispatchLambda(this$0, 8, options));
                        }
                    } else if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
                        this$0.loadSettings();
                    }
                }
                return;
            }
            case 8:
                // Goes back one level in navigation.
                androidx.navigation.fragment.NavHostFragment.findNavController(this$0).navigateUp();
                return;
            case 9: {
                Context context = this$0.getContext();
                if (context != null) {
                    EditText editText = new EditText(context);
                    GroupDto group = this$0.group;
                    String name;
                    // Same groupNameDelegate fallback as in the first branch.
                    if (group == null || (name = group.getName()) == null) {
                        name = (String) this$0.groupNameDelegate.getValue();
                    }
                    editText.setText(name);
                    // Selecting the whole name lets typing replace it at once.
                    editText.selectAll();
                    editText.setTextColor(context.getColor(2131099764));
                    editText.setBackground(context.getDrawable(2131230850));
                    // These padding values are raw pixels, not scaled by density.
                    editText.setPadding(32, 24, 32, 24);
                    // Input is capped at 255 characters, whether typed or pasted.
                    editText.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(255)});
                    InsetDialogBuilder builder = new InsetDialogBuilder(context);
                    builder.setTitle("Rename group");
                    builder.setView(editText);
                    // The listener receives the EditText itself, so it has access to the edited
                    // text.
                    builder.setPositiveButton("Save", new AdTextDialogListener(editText, this$0, 0));
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
                return;
            }
            case 10:
                // Loads only when no group is present yet, so taps after a successful load do
                // nothing.
                if (this$0.group == null) {
                    this$0.loadMembers();
                }
                return;
            case 11: {
                GroupDto group = this$0.requireGroup();
                if (group != null) {
                    Context context = this$0.getContext();
                    if (context != null) {
                        List<GroupMemberDto> membersOrEmpty = GroupChatSettingsFragment.membersOrEmpty(group);
                        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(membersOrEmpty, 10));
                        for (GroupMemberDto groupMemberDto : membersOrEmpty) {
                            // Unlike the removable member list, here admins get the crown and the
                            // creator is not singled out.
                            arrayList.add(groupMemberDto.getUsername() + (Intrinsics.areEqual(groupMemberDto.getRole(), "admin") ? " 👑" : ""));
                        }
                        final String[] strArr3 = (String[]) arrayList.toArray(new String[0]);
                        InsetDialogBuilder builder = new InsetDialogBuilder(context);
                        builder.setTitle(membersOrEmpty.size() + " members");
                        // No item listener is set, so the list is only for viewing.
                        builder.setItems((CharSequence[]) strArr3, null);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }
                }
                return;
            }
            case 12: {
                GroupDto group = this$0.requireGroup();
                if (group != null) {
                    boolean isAdmin = this$0.isAdmin(group);
                    boolean isOwner = this$0.isCreator(group);
                    // Members who are neither admin nor creator get only a short message.
                    if (!isAdmin && !isOwner) {
                        this$0.showMessage("Only the owner and group admins can change screenshots here");
                    } else {
                        Context context = this$0.getContext();
                        if (context != null) {
                            // The app-wide switch overrides the group: when it is off, only an
                            // explanation is shown.
                            if (!ScreenshotPolicyStore.INSTANCE.getGlobalEnabled()) {
                                InsetDialogBuilder builder = new InsetDialogBuilder(context);
                                builder.setTitle("Screenshots");
                                builder.setMessage("Screenshots are turned off across the whole app by an admin. Once that's switched back on, the group owner can allow screenshots here.");
                                builder.setPositiveButton("OK", null);
                                builder.show();
                            } else {
                                boolean isCreator = this$0.isCreator(group);
                                boolean isAdminsCanToggle = group.getAdminsCanToggleScreenshots() == 1;
                                final boolean isScreenshotsAllowed = group.getScreenshotsAllowed() == 1;
                                // The creator can always toggle; anyone else can only when the
                                // group flag is exactly 1. For example, an admin with the flag at
                                // 0 sees the owner-controlled row instead.
                                boolean canToggle = isCreator || isAdminsCanToggle;
                                ArrayList arrayList4 = new ArrayList();
                                ArrayList arrayList5 = new ArrayList();
                                // arrayList4 holds the labels and arrayList5 holds the action for
                                // the same row. Each gets one entry here and a second only for the
                                // creator, which keeps the indices aligned for
                                // ActionDialogClickListener.
                                if (canToggle) {
                                    arrayList4.add(isScreenshotsAllowed ? "📸  Screenshots: ON  (tap to turn off)" : "🔒  Screenshots: OFF  (tap to turn on)");
                                    // ScreenshotToggleAction gets the current state and a code: 0
                                    // for the group setting, 1 for the admin permission below.
                                    arrayList5.add(new ScreenshotToggleAction(this$0, isScreenshotsAllowed, 0));
                                } else {
                                    arrayList4.add("🔒  Screenshots: " + (isScreenshotsAllowed ? "ON" : "OFF") + "  (owner-controlled)");
                                    arrayList5.add(new GroupChatSettingsProvider(this$0, 0));
                                }
                                if (isCreator) {
                                    arrayList4.add(isAdminsCanToggle ? "👥  Chat admins can toggle: YES  (tap to change)" : "👤  Chat admins can toggle: NO  (tap to change)");
                                    arrayList5.add(new ScreenshotToggleAction(this$0, isAdminsCanToggle, 1));
                                }
                                InsetDialogBuilder builder = new InsetDialogBuilder(context);
                                builder.setTitle("Screenshots in " + group.getName());
                                builder.setItems((CharSequence[]) arrayList4.toArray(new String[0]), new ActionDialogClickListener(1, arrayList5));
                                builder.setNegativeButton("Close", null);
                                builder.show();
                            }
                        }
                    }
                }
                return;
            }
            case 13: {
                GroupDto groupDto2 = this$0.group;
                Integer rating;
                int myRating;
                if (groupDto2 != null && (rating = groupDto2.getMyRating()) != null) {
                    myRating = rating;
                } else {
                    myRating = 0;
                }
                Context context = this$0.getContext();
                if (context != null) {
                    // Converts 16 density-independent pixels to pixels, truncated. For example,
                    // density 2.75 gives 44, and each star gets half of that, 22, on each side.
                    int i2 = (int) (this$0.getResources().getDisplayMetrics().density * 16.0f);
                    LinearLayout createLayout$default = new LinearLayout(context);
                    // Lays the stars out in a horizontal row, centred.
                    createLayout$default.setOrientation(0);
                    createLayout$default.setPadding(i2, i2, i2, i2);
                    createLayout$default.setGravity(17);
                    // The star listeners are built before the dialog exists, so they share this
                    // holder, which is filled once the dialog is created.
                    Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
                    ArrayList arrayList2 = new ArrayList();
                    IntIterator starIterator = new IntRange(1, 5).iterator();
                    while (starIterator.hasNext()) {
                        int star = starIterator.nextInt();
                        // Stars up to the current rating are filled. A rating of 3 reads ★★★☆☆,
                        // and with no rating all five are hollow.
                        String str = star <= myRating ? "★" : "☆";
                        TextView textView = new TextView(context);
                        textView.setText(str);
                        textView.setTextSize(34.0f);
                        textView.setTextColor(context.getColor(2131099764));
                        int i4 = i2 / 2;
                        textView.setPadding(i4, 0, i4, 0);
                        textView.setOnClickListener(new StarRatingClickListener(arrayList2, this$0, star, dialogHolder));
                        arrayList2.add(textView);
                        createLayout$default.addView(textView);
                    }
                    InsetDialogBuilder builder = new InsetDialogBuilder(context);
                    builder.setTitle("Rate this group");
                    builder.setView(createLayout$default);
                    builder.setNegativeButton("Cancel", null);
                    // Uses create and then show, not show on the builder, so the dialog reference
                    // can be stored before it appears.
                    Dialog dialog = builder.create();
                    dialogHolder.element = dialog;
                    dialog.show();
                }
                return;
            }
            case 14: {
                Context context = this$0.getContext();
                if (context != null) {
                    // Preselects the personal-lock row when isSelfManaged is true for this contact
                    // id, otherwise None. The choice goes to RateDialogCallback with code 0.
                    GroupDto groupDto3 = this$0.group;
                    // The explanation text depends on whether the group's encryption flag is
                    // exactly 1.
                    notificationHelper.showRadioDialog(context, "🛡️ My protection in this group",
                            (groupDto3 != null && groupDto3.getGroupEncrypted() == 1)
                                    ? "This group's owner has encryption ON, so every message already gets the group's lock. None — you rely on the group lock alone. Personal lock — you add YOUR OWN passphrase on top, so your messages need both keys to read."
                                    : "This group's owner has encryption OFF. None — your messages are plaintext, like a normal group. Personal lock — you add your OWN passphrase, so only people you share it with can read your messages.",
                            new String[]{"None", "Add my own personal lock"},
                            PassphraseStore.INSTANCE.isSelfManaged(this$0.getContactId()) ? 1 : 0, new RateDialogCallback(this$0, 0));
                }
                return;
            }
            case 15: {
                LifecycleCoroutineScope lifecycleScope = this$0.getLifecycleScope();
                if (lifecycleScope != null) {
                    // Runs in the fragment's lifecycle scope, so the load is cancelled when that
                    // lifecycle is destroyed. With no scope, nothing is started.
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new PendingPlugsLoader(this$0).load(c));
                }
                return;
            }
            default: {
                Context context = this$0.getContext();
                if (context != null) {
                    InsetDialogBuilder builder = new InsetDialogBuilder(context);
                    builder.setTitle("Leave group?");
                    builder.setMessage(2131886550);
                    // Code 1 on GroupSettingsDialogListener carries out the leave; the message
                    // comes from a string resource.
                    builder.setPositiveButton("Leave", new GroupSettingsDialogListener(this$0, 1));
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
                return;
            }
        }
    }
}

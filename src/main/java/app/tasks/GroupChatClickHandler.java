package app.tasks;

import android.content.Context;
import android.view.View;

import androidx.core.os.BundleKt;
import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.TokenManager;
import com.plugin.ui.fragments.GroupChatFragment;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.coroutine.AppExtensions;
import app.ui.dialog.InsetDialogBuilder;
import kotlin.Pair;

/**
 * One click listener for several views of the group chat screen. kind picks the branch, and values
 * above 6 run the default branch.
 */
public final class GroupChatClickHandler implements View.OnClickListener {
    public final int $r8$classId;
    public final GroupChatFragment fragment;

    public GroupChatClickHandler(GroupChatFragment groupChatFragment, int kind) {
        this.$r8$classId = kind;
        this.fragment = groupChatFragment;
    }

    @Override
    public final void onClick(View view) {
        GroupChatFragment groupChatFragment = this.fragment;
        switch (this.$r8$classId) {
            case 0: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                GroupDto group = (GroupDto) groupChatFragment.getViewModel().getGroup().getValue();
                // A group that has not loaded yet counts as having no members, so the admin check
                // fails.
                Iterable iterable = group != null ? group.getMembers() : null;
                if (iterable == null) {
                    iterable = kotlin.collections.CollectionsKt.emptyList();
                }
                Iterator it = iterable.iterator();
                Object match;
                while (true) {
                    if (!it.hasNext()) {
                        match = null;
                        break;
                    } else {
                        match = it.next();
                        // Takes the first member whose id equals the logged-in user's id.
                        if (((GroupMemberDto) match).getId() ==
                                TokenManager.INSTANCE.getUserId()) {
                            break;
                        }
                    }
                }
                GroupMemberDto groupMemberDto = (GroupMemberDto) match;
                // The role must equal "admin" exactly; a missing member or role is refused.
                if (Intrinsics.areEqual(groupMemberDto != null ? groupMemberDto.getRole() : null, "admin")) {
                    groupChatFragment.getPickFile().launch("image/*");
                    return;
                } else {
                    // The message tells a still-loading group apart from a non-admin user.
                    groupChatFragment.toast(groupChatFragment.getViewModel().getGroup().getValue() == null ? "Still loading the group — try again in a moment" : "Only group admins can change the photo", false);
                    return;
                }
            }
            case 1: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                androidx.navigation.fragment.NavHostFragment.findNavController(groupChatFragment).navigateUp();
                return;
            }
            case 2: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                Pair[] pairArr = new Pair[2];
                pairArr[0] = new Pair("groupId", groupChatFragment.getGroupId());
                GroupDto groupDto = (GroupDto) groupChatFragment.getViewModel().getGroup().getValue();
                String name;
                // Falls back to the name the fragment was opened with when the loaded group or its
                // name is null.
                if (groupDto == null || (name = groupDto.getName()) == null) {
                    name = groupChatFragment.getGroupName();
                    Intrinsics.checkNotNullExpressionValue(name, "<get-groupName>(...)");
                }
                pairArr[1] = new Pair("groupName", name);
                AppExtensions.navigate(groupChatFragment, 2131296663, 2131296322, BundleKt.bundleOf(pairArr));
                return;
            }
            case 3: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                // Must come before reloadData so the reload starts from the first page.
                groupChatFragment.setUnreadCount(0);
                groupChatFragment.refreshRows();
                groupChatFragment.reloadData();
                return;
            }
            case 4: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                groupChatFragment.getViewModel().getReplyDraft().setValue(null);
                return;
            }
            case 5: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                groupChatFragment.handleAction();
                return;
            }
            case 6: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                Context context = groupChatFragment.getContext();
                if (context != null) {
                    InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                    // The listener receives the item index, which follows this array order: 0 is
                    // camera, 1 is gallery.
                    insetDialogBuilder.withItems((CharSequence[]) new String[]{"📷 Take a photo", "🖼 Choose from gallery"}, new GroupPhotoDialogListener(groupChatFragment, 1));
                    insetDialogBuilder.show();
                    return;
                }
                return;
            }
            default: {
                int state = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                // Acts only while loading is on and no messages are shown.
                if (((Boolean) groupChatFragment.getViewModel().getLoading().getValue()).booleanValue() && ((List) groupChatFragment.getViewModel().getMessages().getValue()).isEmpty()) {
                    GroupChatViewModel viewModel = groupChatFragment.getViewModel();
                    viewModel.getLoading().setValue(Boolean.FALSE);
                    // Sets online only if the list is still empty, then restarts sync.
                    if (((List) viewModel.getMessages().getValue()).isEmpty()) {
                        viewModel.getLoaded().setValue(Boolean.TRUE);
                    }
                    viewModel.startSync();
                    return;
                }
                return;
            }
        }
    }
}

/*
 * Inflates the group settings screen and resolves all of its rows and labels by id in the private
 * constructor, so a binding exists only when every listed view is present. Callers get it through
 * inflate and then reach views as final fields, with getRoot handing back the scrolling root. Rows
 * that only take clicks or visibility changes are typed as plain View, while labels whose text is
 * set are TextView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.plugin.R;

/**
 * The views of GroupChatSettingsFragment's layout (fragment_group_chat_settings): the retention block, the
 * who-may-post and public-link toggles, and the rows that open member and group actions.
 */
public final class FragmentGroupChatSettingsBinding {
    /**
     * The layout's root must be a ScrollView, because inflate casts it and a different root class
     * fails there.
     */
    public final ScrollView root;
    public final View backButton;
    public final TextView groupNameText;
    public final TextView loadingText;
    public final View retentionButton;
    public final TextView retentionValueText;
    public final TextView retentionStatusText;
    public final TextView retentionLimitsText;
    public final TextView retentionExplanationText;
    /**
     * Several settings come as a row of type View paired with a TextView of matching id, such as
     * permissions, personal lock, pending plugs and plugback policy. The row takes clicks and
     * visibility; the TextView takes the value.
     */
    public final View permissionsRow;
    public final TextView permissionsText;
    public final View publicLinkRow;
    public final View addMemberRow;
    public final View membersRow;
    public final View adminsButton;
    public final View editNameRow;
    public final View editBioRow;
    public final View rulesRow;
    public final View announcementsRow;
    public final View mediaRow;
    public final View mediaVisibilityRow;
    public final View transferAdminRow;
    public final View exitGroupRow;
    public final View deleteGroupButton;
    // The state rows that GroupSettingsRefreshTask fills and shows by role.
    public final TextView errorText;
    public final TextView memberCountText;
    public final View adminRow;
    public final View adminToolsRow;
    public final TextView screenshotStatusText;
    public final TextView ratingText;
    public final View personalLockRow;
    public final TextView personalLockText;
    public final View plugApprovalRow;
    public final View pendingPlugsRow;
    public final TextView pendingPlugCountText;
    public final View memberOnlyRow;
    public final View adminExtrasRow;
    public final TextView mediaTtlText;
    public final TextView encryptionText;
    public final View creatorSettingsRow;
    public final View creatorOptionsRow;
    public final TextView plugbackPolicyText;
    public final View plugbackPolicyRow;
    public final View creatorActionsRow;

    /**
     * Looks up 43 views one after another, and the first missing id stops construction with an
     * exception naming that id. A layout edit that drops or renames any of them therefore breaks
     * inflate for the whole screen, not just one row. Every lookup searches root's whole tree, so
     * each id should be unique there, since findViewById returns the first match it finds.
     */
    private FragmentGroupChatSettingsBinding(ScrollView root) {
        this.root = root;
        this.backButton = find(root, R.id.btn_group_settings_back);
        this.groupNameText = find(root, R.id.tv_group_settings_name);
        this.loadingText = find(root, R.id.tv_group_settings_loading);
        this.retentionButton = find(root, R.id.row_group_retention);
        this.retentionValueText = find(root, R.id.tv_group_retention_value);
        this.retentionStatusText = find(root, R.id.tv_group_retention_status);
        this.retentionLimitsText = find(root, R.id.tv_group_retention_limits);
        this.retentionExplanationText = find(root, R.id.tv_group_retention_explanation);
        this.permissionsRow = find(root, R.id.row_group_permissions);
        this.permissionsText = find(root, R.id.tv_group_permissions);
        this.publicLinkRow = find(root, R.id.row_group_public_link);
        this.addMemberRow = find(root, R.id.row_group_add_member);
        this.membersRow = find(root, R.id.row_group_members);
        this.adminsButton = find(root, R.id.row_group_admins);
        this.editNameRow = find(root, R.id.row_group_edit_name);
        this.editBioRow = find(root, R.id.row_group_edit_bio);
        this.rulesRow = find(root, R.id.row_group_rules);
        this.announcementsRow = find(root, R.id.row_group_announcements);
        this.mediaRow = find(root, R.id.row_group_media);
        this.mediaVisibilityRow = find(root, R.id.row_group_media_visibility);
        this.transferAdminRow = find(root, R.id.row_group_transfer_admin);
        this.exitGroupRow = find(root, R.id.row_group_exit);
        this.deleteGroupButton = find(root, R.id.btn_group_delete);
        this.errorText = find(root, R.id.tv_group_settings_error);
        this.memberCountText = find(root, R.id.tv_group_member_count);
        this.adminRow = find(root, R.id.row_group_admin);
        this.adminToolsRow = find(root, R.id.row_group_admin_tools);
        this.screenshotStatusText = find(root, R.id.tv_group_screenshot_status);
        this.ratingText = find(root, R.id.tv_group_rating);
        this.personalLockRow = find(root, R.id.row_group_personal_lock);
        this.personalLockText = find(root, R.id.tv_group_personal_lock);
        this.plugApprovalRow = find(root, R.id.row_group_plug_approval);
        this.pendingPlugsRow = find(root, R.id.row_group_pending_plugs);
        this.pendingPlugCountText = find(root, R.id.tv_group_pending_plug_count);
        this.memberOnlyRow = find(root, R.id.row_group_member_only);
        this.adminExtrasRow = find(root, R.id.row_group_admin_extras);
        this.mediaTtlText = find(root, R.id.tv_group_media_ttl);
        this.encryptionText = find(root, R.id.tv_group_encryption);
        this.creatorSettingsRow = find(root, R.id.row_group_creator_settings);
        this.creatorOptionsRow = find(root, R.id.row_group_creator_options);
        this.plugbackPolicyText = find(root, R.id.tv_group_plugback_policy);
        this.plugbackPolicyRow = find(root, R.id.row_group_plugback_policy);
        this.creatorActionsRow = find(root, R.id.row_group_creator_actions);
    }

    /**
     * Returns the view with this id or throws a NullPointerException carrying the full resource
     * name. The target type is inferred from the assignment, so a view of the wrong class fails
     * with a ClassCastException in the constructor rather than here.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    /**
     * Inflates with parent only to derive layout params and attaches by hand when attachToParent
     * is true, in which case parent must not be null. The returned binding already holds every
     * view.
     */
    public static FragmentGroupChatSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_group_chat_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentGroupChatSettingsBinding((ScrollView) root);
    }

    /**
     * Returns the same object as root.
     */
    public ScrollView getRoot() {
        return root;
    }
}

/*
 * Holds the profile screen's views as final public fields, filled once by the constructor and read
 * directly afterwards. There is no bind method here: the caller looks up each view by its id and
 * passes it in, and the parameter order is the field order. A field's name and the id noted above
 * it often differ, so go by the id note rather than the name when tracing a view back to the
 * layout.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of UserProfileFragment's layout (fragment_user_profile), bound by its onCreateView in
 * this order. Each field notes the id it is looked up by.
 */
public final class UserProfileBinding {
    /**
     * The root comes first in both the field list and the parameter list, and unlike every other
     * field it carries no id note.
     */
    public final ScrollView root;
    /** @id/back_button */
    public final ImageButton backButton;
    /** @id/btn_add_path */
    public final MaterialButton actionButton;
    /** @id/btn_manage_account */
    public final MaterialButton blockButton;
    /** @id/btn_settings */
    public final ImageButton plugButton;
    /** @id/favorite_container */
    public final FlexboxLayout tagsGroup;
    /** @id/iv_avatar */
    public final CircleImageView avatarImage;
    /** @id/iv_avatar_badge */
    public final ImageView coverImage;
    /** @id/ll_avatar_section */
    public final LinearLayout ratingPanel;
    /** @id/pb_label_progress */
    public final ProgressBar progressView;
    /** @id/tv_account_status */
    public final TextView statusText;
    /** @id/tv_account_status_label */
    public final TextView presenceText;
    /** @id/tv_account_type */
    public final TextView ageText;
    /** @id/tv_account_type_label */
    public final TextView lookingForText;
    /** @id/tv_account_username */
    public final TextView usernameText;
    /** @id/tv_account_username_container */
    public final LinearLayout linksLayout;
    /** @id/tv_label_decline_rate */
    public final TextView unplugCountText;
    /** @id/tv_label_favorite */
    public final TextView star1;
    /** @id/tv_label_info */
    public final TextView star2;
    /** @id/tv_label_last_step */
    public final TextView star3;
    /** @id/tv_label_next_level */
    public final TextView star4;
    /** @id/tv_label_progress */
    public final TextView star5;
    /** @id/tv_label_progress_percentage */
    public final TextView ratingText;
    /** @id/tv_label_puzzles_history */
    public final TextView bioText;
    /** @id/tv_label_selected_level */
    public final TextView handleText;
    /** @id/tv_label_subscription */
    public final TextView sharedGroupsText;
    /** @id/tv_label_summary */
    public final TextView nameText;
    /** @id/tv_label_time_completed */
    public final TextView plugCountText;
    /** @id/tv_label_time_remaining */
    public final TextView extraInfoView;

    /**
     * Takes 29 views in exactly the field order, then stores each one unchanged. Most parameters
     * share a type, TextView above all, so two swapped arguments at the call site still compile
     * and simply bind the wrong view. Keep the caller's argument list in step with this list
     * whenever a field is added, removed or moved.
     */
    public UserProfileBinding(ScrollView root, ImageButton backButton, MaterialButton actionButton,
            MaterialButton blockButton, ImageButton plugButton, FlexboxLayout tagsGroup, CircleImageView avatarImage,
            ImageView coverImage, LinearLayout ratingPanel, ProgressBar progressView, TextView statusText,
            TextView presenceText, TextView ageText, TextView lookingForText, TextView usernameText,
            LinearLayout linksLayout, TextView unplugCountText, TextView star1, TextView star2, TextView star3,
            TextView star4, TextView star5, TextView ratingText, TextView bioText, TextView handleText,
            TextView sharedGroupsText, TextView nameText, TextView plugCountText, TextView extraInfoView) {
        // No argument is checked, so a view passed as null stays null here and fails only when
        // some reader touches it.
        this.root = root;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.blockButton = blockButton;
        this.plugButton = plugButton;
        this.tagsGroup = tagsGroup;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.ratingPanel = ratingPanel;
        this.progressView = progressView;
        this.statusText = statusText;
        this.presenceText = presenceText;
        this.ageText = ageText;
        this.lookingForText = lookingForText;
        this.usernameText = usernameText;
        this.linksLayout = linksLayout;
        this.unplugCountText = unplugCountText;
        // star1 to star5 are five separate TextViews, each bound from its own id. Nothing here
        // groups them, so code that treats them as a row must name all five.
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.ratingText = ratingText;
        this.bioText = bioText;
        this.handleText = handleText;
        this.sharedGroupsText = sharedGroupsText;
        this.nameText = nameText;
        this.plugCountText = plugCountText;
        this.extraInfoView = extraInfoView;
    }
}

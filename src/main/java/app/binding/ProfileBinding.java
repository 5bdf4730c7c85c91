/*
 * Collects ProfileFragment's views in one object for the handlers that fill and save the profile.
 * The caller passes thirty views already found, and the constructor looks up privacyButton itself.
 * If that button is missing it throws at once, so a layout without it cannot produce a binding.
 * Two containers also get a second field pointing to the same view, so removing a link row or a
 * tag chip through either name changes the one container.
 */
package app.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.plugin.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of ProfileFragment's layout (fragment_profile), bound by its onCreateView in this order.
 * Each field notes the id it is looked up by. privacyButton, which onCreateView does not look up,
 * is found here by its own id. The field names are the renamer's: what a control does is the
 * ProfileClickHandler kind ProfileFragment wires to it (fragment_profile.xml says which, e.g.
 * editAvatarButton edits the cover and addTagButton signs out).
 */
public final class ProfileBinding {
    public final ScrollView root;
    /** @id/profile_image_button */
    public final ImageButton editAvatarButton;
    /** @id/profile_material_button */
    public final MaterialButton saveButton;
    /** @id/profile_image_view */
    public final ImageView adminBadge;
    /** @id/profile_image_view2 */
    public final ImageView coverImage;
    /** @id/profile_image_view3 */
    public final ImageView placeholderView;
    /** @id/profile_image_button2 */
    public final ImageButton editCoverButton;
    /** @id/profile_material_button2 */
    public final MaterialButton logoutButton;
    /** @id/profile_material_button3 */
    public final MaterialButton cancelButton;
    /** @id/profile_image_view4 */
    public final ImageView addTagButton;
    /** @id/content_layout_view */
    public final LinearLayout penaltyBanner;
    /** @id/favorite_container */
    public final FlexboxLayout tagsContainer;
    /** @id/profile_text_input_edit_text */
    public final TextInputEditText statusInput;
    /** @id/profile_edit_text */
    public final EditText linkInput;
    /** @id/profile_text_input_edit_text2 */
    public final TextInputEditText lookingForInput;
    /** @id/profile_text_input_edit_text3 */
    public final TextInputEditText bioInput;
    /** @id/profile_text_input_edit_text4 */
    public final TextInputEditText tagInput;
    /** @id/avatar_view */
    public final CircleImageView avatarImage;
    /** @id/iv_avatar_badge */
    public final ImageView addLinkButton;
    /** @id/ll_avatar_section */
    public final LinearLayout linksContainer;
    /** @id/pb_label_progress */
    public final ProgressBar progressView;
    /** @id/tv_label_decline_rate */
    public final TextView usernameText;
    /** @id/title_view_2 */
    public final TextView nameText;
    /** @id/tv_label_last_step */
    public final TextView displayNameText;
    /** @id/profile_text_view4 */
    public final TextView ageText;
    /** @id/profile_text_view5 */
    public final TextView avatarInitials;
    /** @id/count_view */
    public final TextView plugCountText;
    /** @id/profile_text_view7 */
    public final TextView ratingText;
    /** @id/footer_layout */
    public final TextView penaltyText;
    /** @id/profile_text_view9 */
    public final TextView loadingOverlay;
    /** @id/menu_button_2 */
    public final TextView deleteButton;
    /** @id/btn_privacy_settings */
    public final MaterialButton privacyButton;

    /**
     * Thirty-one parameters, many of the same type in runs (four TextInputEditTexts, and eight
     * TextViews at the end). A swapped argument compiles, so match each argument to the id noted
     * on its field.
     */
    public ProfileBinding(ScrollView root, ImageButton editAvatarButton, MaterialButton saveButton,
            ImageView adminBadge, ImageView coverImage, ImageView placeholderView, ImageButton editCoverButton,
            MaterialButton logoutButton, MaterialButton cancelButton, ImageView addTagButton,
            LinearLayout penaltyBanner, FlexboxLayout tagsContainer, TextInputEditText statusInput,
            EditText linkInput, TextInputEditText lookingForInput, TextInputEditText bioInput,
            TextInputEditText tagInput, CircleImageView avatarImage, ImageView addLinkButton,
            LinearLayout linksContainer, ProgressBar progressView, TextView usernameText, TextView nameText,
            TextView displayNameText, TextView ageText, TextView avatarInitials, TextView plugCountText,
            TextView ratingText, TextView penaltyText, TextView loadingOverlay, TextView deleteButton) {
        this.root = root;
        this.editAvatarButton = editAvatarButton;
        this.saveButton = saveButton;
        this.adminBadge = adminBadge;
        this.coverImage = coverImage;
        this.placeholderView = placeholderView;
        this.editCoverButton = editCoverButton;
        this.logoutButton = logoutButton;
        this.cancelButton = cancelButton;
        this.addTagButton = addTagButton;
        this.penaltyBanner = penaltyBanner;
        this.tagsContainer = tagsContainer;
        this.statusInput = statusInput;
        this.linkInput = linkInput;
        this.lookingForInput = lookingForInput;
        this.bioInput = bioInput;
        this.tagInput = tagInput;
        this.avatarImage = avatarImage;
        this.addLinkButton = addLinkButton;
        this.linksContainer = linksContainer;
        this.progressView = progressView;
        this.usernameText = usernameText;
        this.nameText = nameText;
        this.displayNameText = displayNameText;
        this.ageText = ageText;
        this.avatarInitials = avatarInitials;
        this.plugCountText = plugCountText;
        this.ratingText = ratingText;
        this.penaltyText = penaltyText;
        this.loadingOverlay = loadingOverlay;
        this.deleteButton = deleteButton;
        // Searches the whole tree under root, so the button may sit anywhere in fragment_profile.
        // The field's type makes this a MaterialButton lookup, which throws ClassCastException if
        // the id names another kind of view.
        this.privacyButton = root.findViewById(R.id.btn_privacy_settings);
        // Throwing here turns a missing view into an immediate error that names the id. Without
        // it, a null would only fail later, when the button is first used.
        if (this.privacyButton == null) {
            throw new NullPointerException("Missing required view with ID: btn_privacy_settings");
        }
        // These are aliases, not copies. Views added to or removed from linkContainer appear in
        // linksContainer, and the same holds for tagContainer and tagsContainer.
        this.linkContainer = linksContainer;
        this.tagContainer = tagsContainer;
    }

    /** linksContainer under the name ActionClickListener2 (remove a link row) reads. */
    public final LinearLayout linkContainer;
    /** tagsContainer under the name ActionClickListener2 (remove a tag chip) reads. */
    public final FlexboxLayout tagContainer;
}

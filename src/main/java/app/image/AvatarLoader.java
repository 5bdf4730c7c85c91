/*
 * Binds one row's avatar and initials views from an avatar path and a name.
 */
package app.image;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A row's avatar: the picture at the avatar path when there is one (initials hidden), otherwise
 * the name's initials over the empty circle.
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    public static void load(ImageView avatar, TextView initials, String avatarUrl, String name) {
        // A blank path, such as "  ", counts as no path.
        if (avatarUrl != null && !avatarUrl.trim().isEmpty()) {
            Glide.with(avatar).load("https://www.chatapp.example" + avatarUrl).circleCrop().into(avatar);
            initials.setVisibility(TextView.GONE);
        } else {
            // Clearing cancels any load started earlier for a recycled row, so an old picture
            // cannot land over the initials.
            Glide.with(avatar).clear(avatar);
            initials.setText(AvatarGenerator.initialsOf(name == null ? "" : name));
            initials.setVisibility(TextView.VISIBLE);
        }
    }
}

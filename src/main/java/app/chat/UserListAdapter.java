/*
 * Shows user rows in one of two forms chosen by the constructor. Mode 0 is a selectable list whose
 * selection lives in a LinkedHashSet of ids; mode 1 is a directory-style list with rating, online
 * status and plug state. Both modes inflate MessageRowBinding, apply the same name, bio and avatar
 * fallbacks, and load non-blank avatar paths through Glide. In mode 0 the row click goes to
 * ActionClickListener2, which toggles the id, reports it through callback and asks this adapter to
 * redraw the row. In mode 1 the row and button clicks go to UserClickListener with actions 0 and
 * 1.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.plugin.data.UserDto;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MessageRowBinding;

import kotlin.Function;

import app.image.AvatarGenerator;
import app.image.DateFormats;

import app.media2.MultiActionLambda;

import app.tasks.PlugsLambda;

import kotlin.text.StringsKt;

/** Mode 0 keeps the selected user ids in extra; mode 1 keeps a second callback there. */
public final class UserListAdapter extends ListAdapter {
    /**
     * Fixed by the constructor. onCreateViewHolder creates UserViewHolder2 for mode 0 and
     * UserViewHolder otherwise, matching the casts in onBindViewHolder.
     */
    public final int mode;
    /**
     * In mode 0, ActionClickListener2 invokes it as a Function2 with the user and the new selected
     * flag.
     */
    public final Function callback;
    /**
     * In mode 0 this is the mutable set of selected user ids, read during bind and changed by
     * ActionClickListener2. In mode 1 it is the second PlugsLambda.
     */
    public final Object extra;

    public UserListAdapter(final PlugsLambda callback, final PlugsLambda extra) {
        super(UserDiffCallback.INSTANCE);
        this.mode = 1;
        this.callback = callback;
        this.extra = extra;
    }

    /**
     * Selection mode. The set starts empty and keeps insertion order, so iterating it follows the
     * order in which users were selected.
     */
    public UserListAdapter(final MultiActionLambda callback) {
        super(UserDiffCallback2.INSTANCE);
        this.mode = 0;
        this.callback = callback;
        this.extra = new LinkedHashSet<>();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolderBase, final int n) {
        switch (this.mode) {
            case 0: {
                final UserViewHolder2 userViewHolder2 = (UserViewHolder2)viewHolderBase;
                final Object item = this.getItem(n);
                // Icon shown for a selected user; unselected rows get the other icon id.
                final int n2 = 2131230914;
                final UserDto user = (UserDto)item;
                final MessageRowBinding binding = userViewHolder2.binding;
                final TextView nameView = binding.timeView;
                final String name = user.getName();
                String displayName = null;
                // The display name falls back from a non-blank name to the username, then to
                // empty. For example, a name of only spaces with username "ab" shows "ab".
                resolveName: {
                    if (name != null) {
                        if (!StringsKt.isBlank(name)) {
                            displayName = name;
                        }
                        if (displayName != null) {
                            break resolveName;
                        }
                    }
                    displayName = user.getUsername();
                    if (displayName == null) {
                        displayName = "";
                    }
                }
                nameView.setText((CharSequence)displayName);
                final String username = user.getUsername();
                // The handle always gets an @ prefix, so a null username shows a bare "@".
                binding.menuButton.setText("@".concat((username != null) ? username : ""));
                binding.countView.setText(String.valueOf(user.getPlugCount()));
                final String bio = user.getBio();
                final TextView textView = binding.subtitleView;
                String bioText = bio;
                if (bio == null) {
                    bioText = "";
                }
                textView.setText((CharSequence)bioText);
                // The bio text is set even when blank, but the view is shown (0) only for
                // non-blank content and is otherwise removed from layout (8).
                final String bio2 = user.getBio();
                int visibility;
                if (bio2 != null && !StringsKt.isBlank(bio2)) {
                    visibility = 0;
                }
                else {
                    visibility = 8;
                }
                textView.setVisibility(visibility);
                ((TextView)binding.footerLayout).setVisibility(8);
                final UserListAdapter adapter = userViewHolder2.adapter;
                // Selection state is read from the adapter's set. After ActionClickListener2
                // changes the set and calls notifyItemChanged, this bind picks the matching icon
                // and sets alpha to 1.0 or 0.55.
                final boolean contains = ((Set)adapter.extra).contains(user.getId());
                int n3 = n2;
                if (!contains) {
                    n3 = 2131230915;
                }
                final ImageButton imageButton = binding.deleteButton;
                imageButton.setImageResource(n3);
                float alpha;
                if (contains) {
                    alpha = 1.0f;
                }
                else {
                    alpha = 0.55f;
                }
                imageButton.setAlpha(alpha);
                final String avatarUrl = user.getAvatarUrl();
                final TextView initialsView = binding.titleView;
                final View avatar = binding.avatarView;
                // A non-blank avatar path is joined to a fixed host prefix and loaded
                // circle-cropped, with the initials hidden. Otherwise the recycled view's Glide
                // request is cleared so an earlier user's image is not left in place, and initials
                // of the username are shown.
                if (avatarUrl != null && !StringsKt.isBlank(avatarUrl)) {
                    final CircleImageView avatarView = (CircleImageView)avatar;
                    ((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(avatarView).load("https://www.chatapp.example" + user.getAvatarUrl()).circleCrop()).into(avatarView);
                    initialsView.setVisibility(8);
                }
                else {
                    final CircleImageView avatarView = (CircleImageView)avatar;
                    com.bumptech.glide.Glide.with(avatarView).clear(avatarView);
                    final List circleColors = AvatarGenerator.CIRCLE_COLORS;
                    initialsView.setText((CharSequence)AvatarGenerator.initialsOf(user.getUsername()));
                    initialsView.setVisibility(0);
                }
                // A click anywhere on the row toggles selection. The button only forwards to the
                // row's performClick, so both paths go through the same listener.
                final ActionClickListener2 clickListener = new ActionClickListener2(adapter, user, userViewHolder2, 0);
                binding.root.setOnClickListener(clickListener);
                imageButton.setOnClickListener(v -> userViewHolder2.binding.root.performClick());
                break;
            }
            case 1: {
                final UserViewHolder userViewHolder3 = (UserViewHolder)viewHolderBase;
                final Object item2 = this.getItem(n);
                final int n4 = 2131230914;
                final UserDto user2 = (UserDto)item2;
                final MessageRowBinding binding2 = userViewHolder3.binding;
                final TextView nameView2 = binding2.timeView;
                // Same fallback as in mode 0: a non-blank name, then the username, then an empty
                // string.
                String name3 = user2.getName();
                resolveName2: {
                    if (name3 != null) {
                        if (StringsKt.isBlank(name3)) {
                            name3 = null;
                        }
                        if (name3 != null) {
                            break resolveName2;
                        }
                    }
                    name3 = user2.getUsername();
                    if (name3 == null) {
                        name3 = "";
                    }
                }
                nameView2.setText((CharSequence)name3);
                final String username2 = user2.getUsername();
                binding2.menuButton.setText("@".concat((username2 != null) ? username2 : ""));
                binding2.countView.setText(String.valueOf(user2.getPlugCount()));
                final View ratingView = binding2.footerLayout;
                // The rating line appears only when a rating exists. For example, 4.25 with 8
                // ratings shows "4.3 ★  (8)" under a dot-decimal default locale.
                if (user2.getAvgRating() != null) {
                    final TextView ratingText = (TextView)ratingView;
                    ratingText.setText((CharSequence)(String.format("%.1f", Arrays.copyOf(new Object[] { user2.getAvgRating() }, 1)) + " ★  (" + user2.getRatingCount() + ')'));
                    ratingText.setVisibility(0);
                }
                else {
                    ((TextView)ratingView).setVisibility(8);
                }
                final String bio3 = user2.getBio();
                final TextView textView2 = binding2.subtitleView;
                String bioText2 = bio3;
                if (bio3 == null) {
                    bioText2 = "";
                }
                textView2.setText((CharSequence)bioText2);
                final String bio4 = user2.getBio();
                int visibility2;
                if (bio4 != null && !StringsKt.isBlank(bio4)) {
                    visibility2 = 0;
                }
                else {
                    visibility2 = 8;
                }
                textView2.setVisibility(visibility2);
                final View dividerView = binding2.dividerView;
                int visibility3;
                // isOnline is an int flag, and only 1 counts as online. Any other value makes the
                // divider INVISIBLE and leads to the offline or last-seen text below.
                if (user2.isOnline() == 1) {
                    visibility3 = 0;
                }
                else {
                    visibility3 = 4;
                }
                dividerView.setVisibility(visibility3);
                final boolean b = false;
                final TextView statusView = binding2.statusView;
                if (user2.isOnline() == 1) {
                    statusView.setText("● Online");
                    statusView.setTextColor(-11352238);
                }
                else {
                    // An offline user shows "Last seen" plus the formatted timestamp when one is
                    // present, and plain "Offline" when it is null or blank. Both cases use the
                    // same text colour.
                    final String lastSeen = user2.getLastSeen();
                    if (lastSeen == null || StringsKt.isBlank(lastSeen)) {
                        statusView.setText("Offline");
                        statusView.setTextColor(-9794966);
                    }
                    else {
                        final SimpleDateFormat lastSeenFormat = DateFormats.LAST_SEEN;
                        statusView.setText("Last seen ".concat(DateFormats.formatLastSeen(user2.getLastSeen())));
                        statusView.setTextColor(-9794966);
                    }
                }
                statusView.setVisibility(0);
                // Plugged is true only when getIPluggedThem is non-null and equal to 1. A null or
                // any other value leaves it false, which selects the second icon at 0.55 alpha.
                final Integer pluggedThem = user2.getIPluggedThem();
                boolean plugged = b;
                if (pluggedThem != null) {
                    plugged = b;
                    if (pluggedThem == 1) {
                        plugged = true;
                    }
                }
                final int n5 = plugged ? n4 : 2131230915;
                final ImageButton imageButton2 = binding2.deleteButton;
                imageButton2.setImageResource(n5);
                float alpha2;
                if (plugged) {
                    alpha2 = 1.0f;
                }
                else {
                    alpha2 = 0.55f;
                }
                imageButton2.setAlpha(alpha2);
                final String avatarUrl2 = user2.getAvatarUrl();
                final TextView initialsView2 = binding2.titleView;
                final View avatar2 = binding2.avatarView;
                if (avatarUrl2 != null && !StringsKt.isBlank(avatarUrl2)) {
                    final CircleImageView avatarView2 = (CircleImageView)avatar2;
                    ((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(avatarView2).load("https://www.chatapp.example" + user2.getAvatarUrl()).circleCrop()).into(avatarView2);
                    initialsView2.setVisibility(8);
                }
                else {
                    final CircleImageView avatarView2 = (CircleImageView)avatar2;
                    com.bumptech.glide.Glide.with(avatarView2).clear(avatarView2);
                    final List circleColors2 = AvatarGenerator.CIRCLE_COLORS;
                    // Initials use the non-blank name, else the username. Unlike the displayed
                    // name, no empty-string fallback is applied here.
                    final String name4 = user2.getName();
                    String initialsSource = null;
                    if (name4 != null) {
                        if (!StringsKt.isBlank(name4)) {
                            initialsSource = name4;
                        }
                        if (initialsSource == null) {
                            initialsSource = user2.getUsername();
                        }
                    }
                    else {
                        initialsSource = user2.getUsername();
                    }
                    initialsView2.setText((CharSequence)AvatarGenerator.initialsOf(initialsSource));
                    initialsView2.setVisibility(0);
                }
                final UserListAdapter adapter2 = userViewHolder3.adapter;
                // On the same adapter and user, the row click uses action 0 and the button uses
                // action 1.
                final UserClickListener rowListener = new UserClickListener(adapter2, user2, 0);
                binding2.root.setOnClickListener(rowListener);
                imageButton2.setOnClickListener(new UserClickListener(adapter2, user2, 1));
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup recyclerView, final int n) {
        // Both modes inflate the same MessageRowBinding and differ only in the holder class; the
        // default branch covers mode 1.
        final int mode = this.mode;
        switch (mode) {
            default: {
                final MessageRowBinding inflate = MessageRowBinding.inflate(LayoutInflater.from(recyclerView.getContext()), (RecyclerView) recyclerView);
                return new UserViewHolder(this, inflate);
            }
            case 0: {
                final MessageRowBinding inflate2 = MessageRowBinding.inflate(LayoutInflater.from(recyclerView.getContext()), (RecyclerView) recyclerView);
                return new UserViewHolder2(this, inflate2);
            }
        }
    }
}

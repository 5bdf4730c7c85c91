/*
 * Renders story entries in a RecyclerView. ListAdapter diffs submitted lists through
 * ItemDiffCallback, onCreateViewHolder inflates a row and wraps its five child views in an
 * AboutBinding, and onBindViewHolder fills that binding from the item at each position. A MineKey
 * row shows an action text and colors for the failed or busy state. An OwnerKey row shows the
 * owner's name and a ring background that depends on unviewed stories. Both kinds load avatars
 * through loadAvatar.
 */
package app.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.binding.AboutBinding;
import app.media2.StoryOwner;
import app.media2.UserProfile;
import androidx.recyclerview.widget.ListAdapter;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.view.ViewGroup;

public final class StoryListAdapter extends ListAdapter {
    public final Function1 onStoryClick;
    public final Function0 onAddClick;
    public final Function1 onProfileClick;

    public StoryListAdapter(StoryListCallback onStoryClick, StoryAddCallback onAddClick, StoryListCallback onProfileClick) {
        super(ItemDiffCallback.INSTANCE);
        this.onStoryClick = onStoryClick;
        this.onAddClick = onAddClick;
        this.onProfileClick = onProfileClick;
    }

    /**
     * The tag joins url and name, so "a.png" and "x" give "a.png|x". If a recycled view already
     * carries that tag, the load is skipped and rebinding the same data doesn't request the image
     * again. A null url or name becomes the text "null" in the tag, as Java string concatenation
     * does.
     */
    public static void loadAvatar(AboutBinding binding, String url, String name) {
        String tag = url + "|" + name;
        CircleImageView circleImageView = (CircleImageView) binding.avatar;
        if (!Intrinsics.areEqual(circleImageView.getTag(), tag)) {
            circleImageView.setTag(tag);
            ChatViewHelper.loadAvatar(circleImageView, url, name);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StoryItemHolder storyItemHolder = (StoryItemHolder) viewHolder;
        AboutBinding binding = storyItemHolder.binding;
        Context context = binding.getRoot().getContext();
        // Only MineKey and OwnerKey items are drawn; any other Key2 leaves the recycled views as
        // the previous item set them.
        Key2 key = (Key2) getItem(position);
        int color = 2131099764;
        if (key instanceof MineKey) {
            MineKey mineKey = (MineKey) key;
            loadAvatar(binding, mineKey.avatarUrl, mineKey.name);
            FrameLayout frameLayout = (FrameLayout) binding.ringLayout;
            String failedId = mineKey.failedId;
            // The ring has three states, checked in order: a set failedId wins over count, and a
            // positive count uses the same background as an OwnerKey with unviewed stories.
            frameLayout.setBackgroundResource(failedId != null ? 2131231021 : mineKey.count > 0 ? 2131231023 : 2131231022);
            TextView textView = (TextView) binding.actionText;
            // The action text is shown only for this entry; OwnerKey rows hide it and clear its
            // listener, because rows are recycled between both kinds.
            textView.setVisibility(0);
            textView.setOnClickListener(new app.media2.SnapClickListener(10, this));
            TextView textView2 = (TextView) binding.labelText;
            String label = mineKey.label;
            textView2.setText(label == null ? context.getString(2131887276) : label);
            // Failure takes priority over busy, and either one replaces the default color.
            if (failedId != null) {
                color = 2131099766;
            } else if (mineKey.busy) {
                color = 2131099758;
            }
            textView2.setTextColor(context.getColor(color));
            FrameLayout frameLayout2 = (FrameLayout) binding.clickArea;
            frameLayout2.setContentDescription(context.getString(2131887272));
            frameLayout2.setOnClickListener(new ItemClickListener(this, key, 0));
        } else if (key instanceof OwnerKey) {
            OwnerKey ownerKey = (OwnerKey) key;
            UserProfile userProfile = ownerKey.owner.owner;
            String displayName = userProfile.displayName;
            // A blank displayName such as "  " counts as missing and becomes the username with an
            // "@" prefix, so "user1" shows as "@user1". That text feeds the avatar tag, the label
            // and the content description.
            if (!(!StringsKt.isBlank(displayName))) {
                displayName = null;
            }
            if (displayName == null) {
                displayName = "@" + userProfile.username;
            }
            loadAvatar(binding, userProfile.avatarUrl, displayName);
            StoryOwner storyOwner = ownerKey.owner;
            ((FrameLayout) binding.ringLayout).setBackgroundResource(storyOwner.hasUnviewed() ? 2131231023 : 2131231024);
            TextView textView3 = (TextView) binding.actionText;
            textView3.setVisibility(8);
            textView3.setOnClickListener(null);
            TextView textView4 = (TextView) binding.labelText;
            textView4.setText(displayName);
            // The default color remains only while the owner has unviewed stories.
            textView4.setTextColor(context.getColor(!storyOwner.hasUnviewed() ? 2131099765 : color));
            FrameLayout frameLayout3 = (FrameLayout) binding.clickArea;
            frameLayout3.setContentDescription(context.getString(2131887273, displayName));
            frameLayout3.setOnClickListener(new ItemClickListener(this, key, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131493008, parent, false);
        // missingId is updated before each lookup, so the exception below names whichever child
        // view was not found.
        int missingId = 2131296891;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296891);
                if (textView != null) {
            missingId = 2131296892;
            CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(inflate, 2131296892);
                        if (circleImageView != null) {
                missingId = 2131296893;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, 2131296893);
                                if (frameLayout != null) {
                    missingId = 2131296894;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131296894);
                                        if (textView2 != null) {
                        missingId = 2131296895;
                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(inflate, 2131296895);
                                                if (frameLayout2 != null) {
                            return new StoryItemHolder(new AboutBinding((LinearLayout) inflate, textView, circleImageView, frameLayout, textView2, frameLayout2, 4));
                            }
                        }
                    }
                }
            }
        // Reached only when a lookup returned null; getResourceName turns the stored id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}

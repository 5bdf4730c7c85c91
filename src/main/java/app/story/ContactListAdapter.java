/*
 * Adapts contact profiles for a checkable, searchable RecyclerView list. The full list lives in
 * items. setQuery normalizes the search text and calls filter, which narrows items to the matching
 * profiles and submits them through ListAdapter's diffing. Each bound row reads its checkbox state
 * from the shared checked-id set and gets a click listener that holds the adapter, the profile and
 * the row binding.
 */
package app.story;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.binding.AboutBinding;
import runnables.DelayedRunnable;
import app.chat.ActionClickListener2;
import app.chat.ViewUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import androidx.recyclerview.widget.ListAdapter;
import app.media2.UserProfile;
import kotlin.text.StringsKt;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;
import android.view.ViewGroup;

public final class ContactListAdapter extends ListAdapter {
    /**
     * This is the set the constructor receives, stored as is, so the caller and the adapter see
     * the same checked ids.
     */
    public final Set checkedIds;
    /**
     * The full, unfiltered contact list. After changing it, filter must run again, because only
     * filter passes a list to submitList.
     */
    public List items;
    public final Function0 onItemClick;
    public final Function0 onItemToggle;
    /**
     * Always kept in normalized, trimmed form by setQuery. An empty value means no filtering.
     */
    public String query;
    /** The row click's names: the checked set, and the callback run after each toggle (onItemClick). */
    public final Set selectedIds;
    public final Function0 onSelectionChanged;

    public ContactListAdapter(LinkedHashSet linkedHashSet, Function0 actionFunction, Function0 actionFunction2) {
        super(ContactDiffCallback.INSTANCE);
        Intrinsics.checkNotNullParameter(linkedHashSet, "checked");
        this.checkedIds = linkedHashSet;
        this.onItemClick = actionFunction;
        this.onItemToggle = actionFunction2;
        this.items = CollectionsKt.emptyList();
        this.query = "";
        this.selectedIds = linkedHashSet;
        this.onSelectionChanged = actionFunction;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolderBase;
        UserProfile userProfile = (UserProfile) getItem(i);
        Intrinsics.checkNotNull(userProfile);
        UserProfile user = userProfile;
        String displayName = ChatViewHelper.displayName(user);
        AboutBinding aboutBinding = contactViewHolder.binding;
        ((TextView) aboutBinding.primaryText).setText(displayName);
        String username = user.username;
        TextView textView = (TextView) aboutBinding.secondaryText;
        textView.setText(!StringsKt.isBlank(username) ? "@".concat(username) : "");
        // Blank usernames hide the secondary line entirely (GONE), so the row shows only the name.
        textView.setVisibility(StringsKt.isBlank(username) ? 8 : 0);
        CircleImageView circleImageView = (CircleImageView) aboutBinding.image;
        Intrinsics.checkNotNullExpressionValue(circleImageView, "p5pAvatar");
        ChatViewHelper.loadAvatar(circleImageView, user.avatarUrl, displayName);
        ((CheckBox) aboutBinding.toggle).setChecked(this.checkedIds.contains(user.userId));
        LinearLayout linearLayout = (LinearLayout) aboutBinding.rowLayout;
        linearLayout.setContentDescription(displayName);
        linearLayout.setOnClickListener(new ActionClickListener2(this, user, aboutBinding, 7));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The required child views are looked up one by one. missingId always holds the id of the
        // lookup in progress, so the exception names the exact view that was not found.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131493007, parent, false);
        int missingId = 2131296930;
        CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(inflate, 2131296930);
        if (circleImageView != null) {
            missingId = 2131296931;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(inflate, 2131296931);
            if (checkBox != null) {
                missingId = 2131296932;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296932);
                if (textView != null) {
                    missingId = 2131296933;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131296933);
                    if (textView2 != null) {
                        LinearLayout linearLayout = (LinearLayout) inflate;
                        return new ContactViewHolder(new AboutBinding(linearLayout, circleImageView, checkBox, textView, textView2, linearLayout, 3));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    public final void filter() {
        List list2;
        String str = this.query;
        if (str.length() == 0) {
            list2 = this.items;
        } else {
            List<UserProfile> list3 = this.items;
            ArrayList arrayList = new ArrayList();
            for (UserProfile userProfile : list3) {
                UserProfile userProfile2 = userProfile;
                // A profile matches when either its normalized display name or its normalized
                // username contains the query. Both sides are normalized, so matching does not
                // depend on how the stored text was formatted.
                if (StringsKt.contains(ViewUtils.normalize(userProfile2.displayName), str, false) || StringsKt.contains(ViewUtils.normalize(userProfile2.username), str, false)) {
                    arrayList.add(userProfile);
                }
            }
            list2 = arrayList;
        }
        // The runnable passed to submitList runs once the new list has been committed.
        submitList(list2, new DelayedRunnable(26, this));
    }

    public final void setQuery(String str) {
        // Trims the text, normalizes it and filters again at once. For example, "  Ann " is stored
        // as the normalized form of "Ann".
        this.query = ViewUtils.normalize(StringsKt.trim(str).toString());
        filter();
    }
}

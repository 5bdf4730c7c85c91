/*
 * Compares contact profiles for list diffing: items match when the profiles are equal, and
 * contents match when their userId values are the same.
 */
package app.story;

import androidx.recyclerview.widget.DiffUtil;
import app.media2.UserProfile;
import kotlin.jvm.internal.Intrinsics;

public final class ContactDiffCallback extends DiffUtil.ItemCallback {
    public static final ContactDiffCallback INSTANCE = new ContactDiffCallback();

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        return Intrinsics.areEqual((UserProfile) obj, (UserProfile) obj2);
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        return ((UserProfile) obj).userId == ((UserProfile) obj2).userId;
    }
}

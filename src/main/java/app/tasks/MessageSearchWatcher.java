/*
 * Filters a user list against search text as it is typed and redraws the matching entries. On each
 * text change, `onTextChanged` trims and lowercases the query. It keeps the users whose username
 * or name contains the query, publishes the result through `filteredHolder`, then hands it to
 * `MessagesFragment.populateUserList` along with the container, context, scale, list holder and
 * fragment captured at construction. An empty query shows the whole list.
 */
package app.tasks;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import com.plugin.data.UserDto;
import com.plugin.ui.fragments.MessagesFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class MessageSearchWatcher implements TextWatcher {

    /**
     * Shared holder that receives the latest filtered list on every keystroke, so code holding the
     * same ObjectRef sees what is currently displayed.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef filteredHolder;
    public final List users;
    public final LinearLayout container;
    public final Context context;
    public final float scale;
    public final kotlin.jvm.internal.Ref.ObjectRef listHolder;
    public final MessagesFragment fragment;

    public MessageSearchWatcher(
            kotlin.jvm.internal.Ref.ObjectRef dialogHolder,
            List list,
            LinearLayout linearLayout,
            Context context,
            float f,
            kotlin.jvm.internal.Ref.ObjectRef dialogHolder2,
            MessagesFragment messagesFragment) {
        this.filteredHolder = dialogHolder;
        this.users = list;
        this.container = linearLayout;
        this.context = context;
        this.scale = f;
        this.listHolder = dialogHolder2;
        this.fragment = messagesFragment;
    }

    @Override
    public final void afterTextChanged(android.text.Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String obj;
        String lowerCase = "";
        // Null input, or input that is only whitespace, leaves `lowerCase` empty, and the filter
        // step is skipped.
        if (charSequence != null && (obj = charSequence.toString()) != null && (obj = kotlin.text.StringsKt.trim(obj).toString()) != null) {
            String lowerCase2 = obj.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
            lowerCase = lowerCase2;
        }
        List filtered = this.users;
        // For example, "  Ann " becomes "ann" and filtering runs, while an empty query passes the
        // `users` list itself through unchanged.
        if (lowerCase.length() != 0) {
            ArrayList filteredList = new ArrayList();
            Iterator it = filtered.iterator();

            while (it.hasNext()) {
                Object next = it.next();
                UserDto userDto = (UserDto) next;

                String compareString = userDto.getUsername();
                String safeCompare = compareString.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(safeCompare, "toLowerCase(...)");

                // Case is ignored because both sides were lowercased with Locale.ROOT, not through
                // the contains flag. For example, query "an" matches username "Dan".
                if (kotlin.text.StringsKt.contains(safeCompare, lowerCase, false)) {
                    filteredList.add(next);
                } else {
                    // The name is only checked when the username did not match, so each user is
                    // added at most once. A null name is simply not matched.
                    String compareString2 = userDto.getName();
                    if (compareString2 != null) {
                        String safeCompare2 = compareString2.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(safeCompare2, "toLowerCase(...)");

                        if (kotlin.text.StringsKt.contains(safeCompare2, lowerCase, false)) {
                            filteredList.add(next);
                        }
                    }
                }
            }
            filtered = filteredList;
        }

        // The holder is updated before repopulating, so it already reflects the list being drawn.
        this.filteredHolder.element = filtered;
        MessagesFragment.populateUserList(this.container, this.context, this.scale, this.listHolder, this.fragment, (List) filtered);
    }
}

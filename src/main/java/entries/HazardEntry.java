package entries;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import prefs.BubblePrefs;

/**
 * The story composer's tag dialog callbacks, handed to its ContactListAdapter. Kind 3 (dialog
 * holder, host, selection) runs on each selection change and titles the dialog with the count;
 * kind 4 (empty view, contacts, list) runs once a filtered list is committed and shows the empty
 * message when nothing is listed.
 */
public final class HazardEntry extends Lambda implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public HazardEntry(Object first, Object second, Object third, int kind) {
        super(0);
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 3: {
                // The holder is filled once the dialog is created; a change before that only
                // updates the selection, which the title is built from at creation.
                Object dialog = ((Ref.ObjectRef) this.first).element;
                if (dialog != null) {
                    ((Dialog) dialog).setTitle(BubblePrefs.formatSelected((Context) this.second, (Set) this.third));
                }
                return Unit.INSTANCE;
            }
            default: {
                TextView emptyView = (TextView) this.first;
                List contacts = (List) this.second;
                RecyclerView.Adapter adapter = ((RecyclerView) this.third).getAdapter();
                boolean empty = adapter == null || adapter.getItemCount() == 0;
                // No contacts at all, or none that match the search.
                emptyView.setText(emptyView.getContext().getString(contacts.isEmpty() ? 2131887263 : 2131887267));
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
        }
    }
}

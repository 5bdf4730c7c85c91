/*
 * One-argument lambda that unpins a group chat. When called with Boolean true, it asks PinnedChats
 * to unpin this group's id as a GROUP entry in the given context; false does nothing. It always
 * returns Unit, and an argument that is not a Boolean fails the cast.
 */
package app.tasks;

import android.content.Context;

import com.plugin.data.GroupDto;
import com.plugin.data.PinnedChats;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class UnpinGroupAction extends Lambda implements Function1 {
    public final Context context;
    public final GroupDto group;

    public UnpinGroupAction(Context context, GroupDto group) {
        super(1);
        this.context = context;
        this.group = group;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            PinnedChats pinnedChats = PinnedChats.INSTANCE;
            Context context = this.context;
            pinnedChats.unpin(context, PinnedChats.Kind.GROUP, this.group.getId());
        }
        return Unit.INSTANCE;
    }
}

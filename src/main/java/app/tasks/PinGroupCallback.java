package app.tasks;

import android.content.Context;

import com.plugin.data.GroupDto;
import com.plugin.data.PinnedChats;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Unpins the group only when the result is true. False leaves pinned state untouched, and the unit
 * value is returned either way.
 */
public final class PinGroupCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Context context;
    public final GroupDto dto;

    public PinGroupCallback(Context context, GroupDto groupDto) {
        super(1);
        this.context = context;
        this.dto = groupDto;
    }

    @Override
    public final Object invoke(Object value) {
        boolean targetState = ((Boolean) value).booleanValue();
        if (targetState) {
            PinnedChats pinnedChats = PinnedChats.INSTANCE;
            Context app = this.context;
            Intrinsics.checkNotNullExpressionValue(app, "$app");
            pinnedChats.unpin(app, PinnedChats.Kind.GROUP, this.dto.getId());
        }
        return kotlin.Unit.INSTANCE;
    }
}

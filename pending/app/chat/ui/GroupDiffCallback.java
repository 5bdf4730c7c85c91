package app.chat.ui;

import m0.u_2;

import kotlin.jvm.internal.Intrinsics;

public final class GroupDiffCallback extends u_2 {

    public static final app.chat.ui.GroupDiffCallback INSTANCE = new GroupDiffCallback();

    @Override
    public final boolean a(Object a, Object b) {
        return Intrinsics.areEqual((GroupRow) a, (GroupRow) b);
    }

    @Override
    public final boolean b(Object a, Object b) {
        return ((GroupRow) a).group.getId() == ((GroupRow) b).group.getId();
    }
}

package app.media2;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function2 to BiFunction; kind 0 casts the result to Integer and other kinds cast it to
 * String, so a result of another type throws ClassCastException.
 */
public final class PairMapper implements BiFunction {
    public final int kind;

    public final Function2 function;

    public PairMapper(Function2 function2, int i) {
        this.kind = i;
        this.function = function2;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Function2 function2 = this.function;
                Intrinsics.checkNotNullParameter(function2, "$tmp0");
                return (Integer) function2.invoke(obj, obj2);
            default:
                StoryRepository storyRepository = StoryRepository.INSTANCE;
                Function2 function22 = this.function;
                Intrinsics.checkNotNullParameter(function22, "$tmp0");
                return (String) function22.invoke(obj, obj2);
        }
    }
}

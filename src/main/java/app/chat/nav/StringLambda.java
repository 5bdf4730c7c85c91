package app.chat.nav;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 compares the argument with needle through Intrinsics.areEqual. Kind 1 compares a pair's first the same way.
 * Other kinds prefix needle, so needle "> " and line "hi" give "> hi".
 */
public final class StringLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final String needle;

    public StringLambda(String str, int i) {
        super(1);
        this.kind = i;
        this.needle = str;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        String str2 = this.needle;
        switch (i) {
            case 0:
                return Boolean.valueOf(Intrinsics.areEqual((String) obj, str2));
            case 1:
                kotlin.Pair it = (kotlin.Pair) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.valueOf(Intrinsics.areEqual(it.getFirst(), str2));
            default:
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                return str2 + line;
        }
    }
}

package app.chat.nav;

import app.tasks.B7;

/**
 * Kind 0 compares the argument with needle through B7.b. Kind 1 compares a pair's e the same way.
 * Other kinds prefix needle, so needle "> " and line "hi" give "> hi".
 */
public final class StringLambda extends U2.i_2 implements T2.l_2 {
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
                return Boolean.valueOf(B7.b((String) obj, str2));
            case 1:
                H2.e_2 it = (H2.e_2) obj;
                B7.o(it, "it");
                return Boolean.valueOf(B7.b(it.e, str2));
            default:
                String line = (String) obj;
                B7.o(line, "line");
                return str2 + line;
        }
    }
}

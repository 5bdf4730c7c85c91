package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class ReleaseNoteFormatter extends Lambda implements Function1 {

    public static final ReleaseNoteFormatter lineFormatter = new ReleaseNoteFormatter(0);
    public static final ReleaseNoteFormatter progressNotifier = new ReleaseNoteFormatter(1);
    public final int kind;

    public ReleaseNoteFormatter(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 formats one release-note line. Kind 1 forwards a progress value to the main
        // thread as ProgressRunnable kind 4.
        switch (this.kind) {
            case 0:
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                // strip trailing whitespace
                CharSequence withoutTrailing = "";
                // Scans from the end. A line that is all whitespace, or empty, becomes "". For
                // example "ab  " becomes "ab".
                for (int end = line.length() - 1; end >= 0; end--) {
                    if (!CharsKt.isWhitespace(line.charAt(end))) {
                        withoutTrailing = line.subSequence(0, end + 1);
                        break;
                    }
                }
                String result = withoutTrailing.toString();
                // then leading whitespace, only to detect the bullet marker
                CharSequence trimmedSequence = "";
                int length = result.length();
                for (int start = 0; start < length; start++) {
                    if (!CharsKt.isWhitespace(result.charAt(start))) {
                        trimmedSequence = result.subSequence(start, result.length());
                        break;
                    }
                }
                String trimmed = trimmedSequence.toString();
                // The marker test runs on the left-trimmed copy. Lines without "- " or "* " keep
                // their original leading indentation.
                if (StringsKt.startsWith(trimmed, "- ", false)) {
                    result = "  •  " + StringsKt.removePrefix(trimmed, "- ");
                } else if (StringsKt.startsWith(trimmed, "* ", false)) {
                    result = "  •  " + StringsKt.removePrefix(trimmed, "* ");
                }
                return result;
            // obj must be a Number. Anything else throws ClassCastException.
            default:
                int intValue = ((Number) obj).intValue();
                UpdateChecker.mainHandler.post(new ProgressRunnable(intValue, 4));
                return Unit.INSTANCE;
        }
    }
}

/*
 * Negative-button listener that reports a refusal: both kinds call the stored answer callback with
 * false, so kind does not change the result.
 */
package app.tasks;

import android.content.DialogInterface;
import kotlin.jvm.functions.Function1;


public final class CancelAnswerListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function1 answer;

    /**
     * The callback is kept as a plain Function1 and is given a boxed Boolean.
     */
    public CancelAnswerListener(final int kind, final KeyAnswerCallback answer) {
        this.kind = kind;
        this.answer = answer;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int kind = this.kind;
        final Function1 function = this.answer;
        switch (kind) {
            case 0: {
                function.invoke((Object) Boolean.FALSE);
                break;
            }
            default: {
                function.invoke((Object) Boolean.FALSE);
                break;
            }
        }
    }
}

package tasks;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/**
 * Dialog button listener. Kind 14: the story composer's tag dialog hands its selection to the
 * callback (ComposerResultCallback kind 1).
 */
public final class InlineClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object argument;

    public InlineClickListener(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 14:
            default:
                ((Function1) this.target).invoke(this.argument);
                return;
        }
    }
}

package app.tasks;

import android.content.DialogInterface;

import com.plugin.ui.fragments.MessagesFragment;

/**
 * Both kinds call onClosed on every dismissal, whether by button, back or outside tap, so onClosed
 * must tolerate repeat or unexpected closes.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final kotlin.jvm.functions.Function0 onClosed;

    public DismissListener(int kind, kotlin.jvm.functions.Function0 onClosed) {
        this.kind = kind;
        this.onClosed = onClosed;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        kotlin.jvm.functions.Function0 onClosed = this.onClosed;
        switch (this.kind) {
            case 0: {
                int flag = MessagesFragment.FLAG;
                onClosed.invoke();
                return;
            }
            default: {
                int flag = MessagesFragment.FLAG;
                onClosed.invoke();
                return;
            }
        }
    }
}

/*
 * Reports Boolean.FALSE to the answer callback each time the dialog it is attached to is
 * dismissed; both kind branches behave the same, so the kind value changes nothing.
 */
package app.tasks;

import android.content.DialogInterface;
import kotlin.jvm.functions.Function1;

public final class DismissAnswerListener implements DialogInterface.OnDismissListener {
    public final kotlin.jvm.functions.Function1 answer;
    public final int kind;

    public DismissAnswerListener(int kind, KeyAnswerCallback answer) {
        this.kind = kind;
        this.answer = answer;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
        
            case 0:
                this.answer.invoke(Boolean.FALSE);
                 return ;
            
            default:
                this.answer.invoke(Boolean.FALSE);
                 return ;
            
        }
    }
}

/*
 * Click listener for an AliasEditor that acts on which. 0 opens the editor, and 1 or any other
 * value runs the host's onResult callback.
 */
package app.backup;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int which;
    public final AliasEditor host;

    public ClickHandler(AliasEditor host, int which) {
        this.which = which;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int which = this.which;
        AliasEditor host = this.host;
        // Case 1 and the default branch do the same thing, so any value other than 0 acts like 1.
        switch (which) {
            case 0:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.openEditor();
                return;
            case 1:
                {
                    Intrinsics.checkNotNullParameter(host, "this$0");
                    host.onResult.invoke();
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(host, "this$0");
                    host.onResult.invoke();
                    return;
                }
        }
    }
}

/*
 * Runs one stored callback when a dialog list item is tapped, using the tapped index to pick it
 * from the list given at construction. A kind 0 list holds pairs whose second element is the
 * callback, and every other kind holds the callbacks directly. The list layout must match the
 * kind, or the cast throws.
 */
package app.tasks;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    // kind 0 holds (label, action) pairs, the other kinds hold plain actions
    public final int          kind;
    public final List         actions;

    public ActionDialogClickListener(int kind, ArrayList actions) {
        this.kind = kind;
        this.actions = actions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int type = this.kind;
        switch (type) {
            case 0:
                // The which index must fall inside the list; an index past its end throws before
                // any callback runs.
                Function0 action = (Function0) ((Pair) this.actions.get(which)).getSecond();
                action.invoke();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.actions, "$actions");
                ((Function0) this.actions.get(which)).invoke();
                return;
            default:
                Intrinsics.checkNotNullParameter(this.actions, "$actions");
                ((Function0) this.actions.get(which)).invoke();
        }
    }
}

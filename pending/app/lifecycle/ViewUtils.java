/*
 * Holds shared operation defaults and a helper that applies one visibility value to every view in
 * a list.
 */
package app.lifecycle;

import android.view.View;

import java.util.ArrayList;

import operations.DefaultOperationsImpl;

public abstract class ViewUtils {
    public static final OperationsHolder defaultOps = new OperationsHolder();
    public static final OperationsFacade implementation;

    /**
     * Elements must be Views; any other element throws ClassCastException partway through the
     * loop.
     */
    public static final void setAllVisibility(int i, ArrayList viewList) {
        for (Object view : viewList) {
            ((View) view).setVisibility(i);
        }
    }

    static {
        OperationsFacade resolved = null;
        try {
            // Any failure here leaves implementation null.
            resolved = (OperationsFacade) DefaultOperationsImpl.class.getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
            // no implementation available; leave it null
        }
        implementation = resolved;
    }
}

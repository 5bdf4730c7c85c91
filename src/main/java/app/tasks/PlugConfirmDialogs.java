/*
 * Static builders for two Material confirmation dialogs. Each dialog shows at once and calls
 * onConfirm from the positive button's click listener; nothing is returned to the caller.
 */
package app.tasks;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.functions.Function0;

/**
 * The two confirmations before a plug changes: plugging in to someone, and unplugging. onConfirm
 * runs only on the positive button; Cancel just closes the dialog.
 */
public final class PlugConfirmDialogs {

    /**
     * Only static methods are used; no instances are made.
     */
    private PlugConfirmDialogs() {
    }

    public static void confirmPlugIn(Context context, String name, Function0 onConfirm) {
        // Cancel gets a null listener, so it just dismisses; closing the dialog any other way runs
        // nothing either.
        new MaterialAlertDialogBuilder(context)
                .setTitle("Plug in?")
                .setMessage("Send a plug to " + name + "?")
                .setPositiveButton("Plug in", (dialog, which) -> onConfirm.invoke())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** groupName, when not null, names the group the plug belongs to. */
    public static void confirmUnplug(Context context, String name, String groupName, Function0 onConfirm) {
        // Example: name N with group G reads "Unplug from N (G)?"; with a null group it reads
        // "Unplug from N?".
        new MaterialAlertDialogBuilder(context)
                .setTitle("Unplug?")
                .setMessage(groupName == null ? "Unplug from " + name + "?" : "Unplug from " + name + " (" + groupName + ")?")
                .setPositiveButton("Unplug", (dialog, which) -> onConfirm.invoke())
                .setNegativeButton("Cancel", null)
                .show();
    }
}

package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's dialog builder: Material's MaterialAlertDialogBuilder (inset, rounded background)
 * under the names its callers use. MaterialDialogBuilderCopy beside it is the library's own code
 * that the first build carried, kept out of the build.
 */
public final class InsetDialogBuilder extends MaterialAlertDialogBuilder {

    public InsetDialogBuilder(Context context) {
        super(context);
    }

    public final void withItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        setItems(items, listener);
    }

    public final void withTitleRes(int titleId) {
        setTitle(titleId);
    }

    public final void withTitle(CharSequence title) {
        setTitle(title);
    }

    public final void withMessage(String message) {
        setMessage(message);
    }

    /**
     * The message from a string resource.
     */
    public final void withIconRes(int messageId) {
        setMessage(messageId);
    }

    public final void withPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public final void withPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public final void withNeutralButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setNeutralButton(textId, listener);
    }

    public final void withNeutralButton(String text, DialogInterface.OnClickListener listener) {
        setNeutralButton(text, listener);
    }

    public final void withNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public final void withNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public final void withOnDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public final void withSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        setSingleChoiceItems(items, checkedItem, listener);
    }

    public final void withCustomView(View view) {
        setView(view);
    }
}

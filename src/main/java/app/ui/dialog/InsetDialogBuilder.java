package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's dialog builder: Material's MaterialAlertDialogBuilder (inset, rounded background)
 * under the names its callers use. MaterialDialogBuilderCopy beside it is the library's own code
 * that the first build carried, kept out of the build. Each with... returns the builder, so that
 * Kotlin callers can chain them and end with build().
 */
public final class InsetDialogBuilder extends MaterialAlertDialogBuilder {

    public InsetDialogBuilder(Context context) {
        super(context);
    }

    public final InsetDialogBuilder withItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        setItems(items, listener);
        return this;
    }

    public final InsetDialogBuilder withTitleRes(int titleId) {
        setTitle(titleId);
        return this;
    }

    public final InsetDialogBuilder withTitle(CharSequence title) {
        setTitle(title);
        return this;
    }

    public final InsetDialogBuilder withMessage(String message) {
        setMessage(message);
        return this;
    }

    /**
     * The message from a string resource.
     */
    public final InsetDialogBuilder withIconRes(int messageId) {
        setMessage(messageId);
        return this;
    }

    /** The same message from a string resource, under the name the media dialogs call. */
    public final InsetDialogBuilder withMessageRes(int messageId) {
        return withIconRes(messageId);
    }

    public final InsetDialogBuilder withPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public final InsetDialogBuilder withPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public final InsetDialogBuilder withNeutralButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setNeutralButton(textId, listener);
        return this;
    }

    public final InsetDialogBuilder withNeutralButton(String text, DialogInterface.OnClickListener listener) {
        setNeutralButton(text, listener);
        return this;
    }

    public final InsetDialogBuilder withNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public final InsetDialogBuilder withNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public final InsetDialogBuilder withOnDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    public final InsetDialogBuilder withSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public final InsetDialogBuilder withCustomView(View view) {
        setView(view);
        return this;
    }

    /** The dialog the chained with... calls set up (create()). */
    public final AlertDialog build() {
        return create();
    }

    /** The dialog's one button (the admin IP history's "Close"): a positive button that dismisses it. */
    public final InsetDialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** The title from a string resource, under the name the retention-limit dialog calls. */
    public final InsetDialogBuilder withTitle(int titleId) {
        return withTitleRes(titleId);
    }

    /** withCustomView under the name the passphrase dialog calls. */
    public final InsetDialogBuilder setCustomView(View view) {
        return withCustomView(view);
    }
}

/*
 * Turns taps on the rows of a chat's settings screen into navigation, a fragment result, or a
 * dialog, with the kind fixed at construction choosing the branch in onClick. Per-chat values are
 * read from DmLocalStore and PassphraseStore, keyed by the fragment's chat id, to preset each
 * dialog. The dialogs are built with InsetDialogBuilder, and their buttons are handed to separate
 * listener objects that capture the fragment and the input views. Any branch that needs a Context
 * returns without showing anything when the fragment has none. Kinds 0 to 6 each have their own
 * branch, and any other kind opens the delete-chat confirmation.
 */
package app.tasks;

import app.ui.dialog.InsetDialogBuilder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.NotificationHelper;
import app.image.QuantityStepperListener;
import app.lifecycle.ContextCallback;
import app.story.DialogActionClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.plugin.data.DmLocalStore;
import com.plugin.data.PassphraseStore;
import com.plugin.ui.fragments.ChatSettingsFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

/**
 * Click handler for the rows of the chat settings screen; {@link #kind} selects the row.
 */
public final class ChatSettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final ChatSettingsFragment fragment;

    /**
     * Both values are stored unchanged, so the kind a caller passes decides the row for the life
     * of this listener; a kind outside 0 to 6 falls to the delete branch.
     */
    public ChatSettingsClickListener(ChatSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotificationHelper helper = NotificationHelper.INSTANCE;
        int kind = this.kind;
        ChatSettingsFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Leaves the settings screen by popping the navigation back stack, with no result
                // set.
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack();
                return;
            }
            case 1: {
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getContext();
                if (context != null) {
                    EditText editText = new EditText(context);
                    // A chat without a stored custom name starts with an empty field, so the hint
                    // shows the contact name that the chat falls back to.
                    String customName = DmLocalStore.INSTANCE.customName(fragment.getChatId());
                    if (customName == null) {
                        customName = "";
                    }
                    editText.setText(customName);
                    editText.setHint(fragment.getContactName());
                    // Puts the cursor after the existing text, so the user can append to or erase
                    // the current name right away.
                    editText.setSelection(editText.getText().length());
                    editText.setTextColor(context.getColor(2131099764));
                    editText.setHintTextColor(context.getColor(2131099762));
                    InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                    insetDialogBuilder.withTitle("Rename chat");
                    insetDialogBuilder.withMessage("This name is just for you on this device. Leave it empty to use @" + fragment.getContactName() + ".");
                    insetDialogBuilder.withCustomView(editText);
                    // The Save action sits in the negative-button slot and gets the EditText, so
                    // it reads whatever the field holds when it is tapped.
                    insetDialogBuilder.withNegativeButton("Save", new PassphraseDialogListener(fragment, editText));
                    // Reset does not read the field; it is given only the fragment and mode 0 of
                    // CustomNameDialogListener.
                    insetDialogBuilder.withNeutralButton("Reset", new CustomNameDialogListener(fragment, 0));
                    insetDialogBuilder.withPositiveButton("Cancel", null);
                    insetDialogBuilder.show();
                    return;
                }
                return;
            }
            case 2: {
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                androidx.fragment.app.FragmentManager fragmentManager = fragment.getParentFragmentManager();
                // The result is set on the parent fragment manager before the pop, so the screen
                // underneath, if it listens for "chat_settings_result", gets openScreenshotDialog
                // = true once it is started again.
                Pair[] pairs = {new Pair("openScreenshotDialog", Boolean.TRUE)};
                Bundle result = androidx.core.os.BundleKt.bundleOf(pairs);
                fragmentManager.setFragmentResult("chat_settings_result", result);
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack();
                return;
            }
            case 3: {
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getContext();
                if (context != null) {
                    int[] seconds = {0, 10, 30, 60, 300};
                    String[] labels = {"Off", "10 seconds", "30 seconds", "1 minute", "5 minutes"};
                    // The stored timer is looked up among the offered seconds; a value that is not
                    // in the list, for example 45, gives -1 and the dialog preselects index 0,
                    // "Off".
                    int index = kotlin.collections.ArraysKt.indexOf(seconds, DmLocalStore.INSTANCE.burnSeconds(fragment.getChatId()));
                    // The handler receives the same seconds array as the dialog, so the chosen
                    // label index maps back to its seconds; mode 1 here and mode 0 in the
                    // auto-hide branch tell the two timer settings apart.
                    helper.showRadioDialog(context, "Disappearing messages", "A \uD83D\uDD12 protected message you send " + fragment.getContactName() + " self-destructs this long after they first reveal it — permanently deleted from the server and both devices. Plain (unlocked) messages aren't affected. Note: anyone can still screenshot before it burns.", labels, index >= 0 ? index : 0, new ChatSettingsTimerHandler(fragment, seconds, 1));
                    return;
                }
                return;
            }
            case 4: {
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getContext();
                if (context != null) {
                    int[] seconds = {0, 10, 30, 60};
                    String[] labels = {"Stay open until I leave", "10 seconds", "30 seconds", "1 minute"};
                    int index = kotlin.collections.ArraysKt.indexOf(seconds, DmLocalStore.INSTANCE.autoHideSeconds(fragment.getChatId()));
                    helper.showRadioDialog(context, "Auto-hide after reveal", "On your screen, a protected message re-locks this long after you reveal it — so a glance over your shoulder can't read it, and you'll re-enter the passphrase to see it again. 'Stay open' keeps it readable until you leave the chat.", labels, index >= 0 ? index : 0, new ChatSettingsTimerHandler(fragment, seconds, 0));
                    return;
                }
                return;
            }
            case 5: {
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PassphraseStore passphraseStore = PassphraseStore.INSTANCE;
                // Rotating is offered only when the chat already has a passphrase; otherwise the
                // user is told to protect a message first and no dialog opens.
                if (passphraseStore.passphraseFor(fragment.getChatId()) != null) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        EditText editText = new EditText(context);
                        editText.setHint("New passphrase");
                        editText.setInputType(129);
                        editText.setTextColor(context.getColor(2131099764));
                        editText.setHintTextColor(context.getColor(2131099762));
                        // Converts 16 density-independent units to pixels; at density 2.0 this
                        // gives 32 px on the sides and 16 px on top.
                        int padding = (int) (fragment.getResources().getDisplayMetrics().density * 16.0f);
                        LinearLayout layout = new LinearLayout(context);
                        layout.setOrientation(1);
                        layout.setPadding(padding, padding / 2, padding, 0);
                        layout.addView(editText);
                        // When the shared flag is set, the title and message come from string
                        // resources instead of the per-contact text.
                        boolean shared = passphraseStore.getShared();
                        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                        insetDialogBuilder.setTitle(shared ? context.getString(2131886739) : "Rotate passphrase for " + fragment.getContactName());
                        insetDialogBuilder.setMessage(shared ? context.getString(2131886738) : "Pick a new passphrase for future messages. Share it with " + fragment.getContactName() + " the same way as before — the server never sees it. You'll choose what happens to messages locked under the OLD passphrase.");
                        insetDialogBuilder.withCustomView(layout);
                        // This overload takes the EditText first, unlike the rename branch, which
                        // passes the fragment first.
                        insetDialogBuilder.withNegativeButton("Next", new PassphraseDialogListener(editText, fragment));
                        insetDialogBuilder.withPositiveButton("Cancel", null);
                        insetDialogBuilder.show();
                        return;
                    }
                    return;
                }
                fragment.showMessage("Protect a message first, then you can rotate its passphrase");
                return;
            }
            case 6: {
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getContext();
                if (context != null) {
                    int maxWrongAttempts = DmLocalStore.INSTANCE.maxWrongAttempts(fragment.getChatId());
                    ContextCallback contextCallback = new ContextCallback(7, fragment);
                    ChatSettingsProvider chatSettingsProvider = new ChatSettingsProvider(fragment, 2);
                    int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                    // The count lives in an IntRef shared by both stepper buttons and by the "Set
                    // limit" handler, so that handler reads whatever value the stepper shows when
                    // it is tapped.
                    Ref.IntRef intRef = new Ref.IntRef();
                    // Out-of-range stored values fall back to 5.
                    if (1 > maxWrongAttempts || maxWrongAttempts >= 11) {
                        // The accepted range is 1 to 10; for example a stored 0 or 12 opens the
                        // stepper at 5.
                        maxWrongAttempts = 5;
                    }
                    intRef.element = maxWrongAttempts;
                    TextView countLabel = NotificationHelper.createLabel(helper, context, String.valueOf(maxWrongAttempts), 32.0f, 4);
                    countLabel.setGravity(17);
                    // The buttons are held in ObjectRefs filled only after the listeners are
                    // created, because each stepper listener needs both buttons, for example to
                    // change their state when a limit is reached.
                    Ref.ObjectRef minusHolder = new Ref.ObjectRef();
                    Ref.ObjectRef plusHolder = new Ref.ObjectRef();
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-16842910}, new int[0]}, new int[]{context.getColor(2131099743), context.getColor(2131099755)});
                    View minusButton = NotificationHelper.createButton(context, "−");
                    minusButton.setBackgroundTintList(colorStateList);
                    minusButton.setOnClickListener(new QuantityStepperListener(intRef, countLabel, minusHolder, plusHolder, 0));
                    minusHolder.element = minusButton;
                    View plusButton = NotificationHelper.createButton(context, "+");
                    plusButton.setBackgroundTintList(colorStateList);
                    plusButton.setOnClickListener(new QuantityStepperListener(intRef, countLabel, minusHolder, plusHolder, 1));
                    plusHolder.element = plusButton;
                    // Runs after both holders are filled, so the first refresh can set the label
                    // and both buttons for the starting count.
                    NotificationHelper.updateStepper(countLabel, intRef, minusHolder, plusHolder);
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(17);
                    Object minus = minusHolder.element;
                    // Guards the cast below; reaching the throw would mean the holder was never
                    // filled.
                    if (minus == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnMinus");
                        throw null;
                    }
                    linearLayout.addView((Button) minus);
                    // Zero width with weight 1 lets the count label take all the space between the
                    // two buttons.
                    linearLayout.addView(countLabel, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    Object plus = plusHolder.element;
                    if (plus == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnPlus");
                        throw null;
                    }
                    linearLayout.addView((Button) plus);
                    LinearLayout linearLayout2 = new LinearLayout(context);
                    linearLayout2.setOrientation(LinearLayout.VERTICAL);
                    linearLayout2.setPadding(padding, padding / 2, padding, 0);
                    TextView explanation = NotificationHelper.createLabel(helper, context, "How many wrong guesses on ONE message before something happens? Every message gets its own fresh count. This applies to messages you lock from now on — it doesn't change anything already sent.", 0.0f, 8);
                    explanation.setPadding(0, 0, 0, padding);
                    linearLayout2.addView(explanation);
                    linearLayout2.addView(linearLayout);
                    InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                    insetDialogBuilder.withTitle("Wrong-guess limit");
                    insetDialogBuilder.withCustomView(linearLayout2);
                    // Kind 16 of FragmentDialogClickListener invokes contextCallback with the
                    // IntRef's value at the moment of the tap.
                    insetDialogBuilder.withNegativeButton("Set limit", new FragmentDialogClickListener(contextCallback, 16, intRef));
                    insetDialogBuilder.withNeutralButton("Unlimited", new DialogActionClickListener(1, chatSettingsProvider));
                    insetDialogBuilder.withPositiveButton("Cancel", null);
                    insetDialogBuilder.show();
                    return;
                }
                return;
            }
            default: {
                // Every kind other than 0 to 6 lands here and asks for confirmation before the
                // chat is deleted.
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getContext();
                if (context != null) {
                    InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                    insetDialogBuilder.withTitle("Delete this chat?");
                    insetDialogBuilder.withMessage("This permanently deletes the entire chat history from the server for BOTH of you — messages and photos can't be recovered. You'll stay plugged in and can start a new conversation.");
                    // The deletion itself is left to mode 1 of CustomNameDialogListener; Cancel
                    // only closes the dialog.
                    insetDialogBuilder.withNegativeButton("Delete", new CustomNameDialogListener(fragment, 1));
                    insetDialogBuilder.withPositiveButton("Cancel", null);
                    insetDialogBuilder.show();
                    return;
                }
                return;
            }
        }
    }
}

/*
 * Dispatches taps on ChatFragment's views by an option number fixed at construction. Branches open
 * dialogs (the chat photo menu, the passphrase lock, the image source), navigate to chat settings
 * or back, scroll to the newest message, clear the selection, retry a failed load, send the typed
 * text, and answer a message request with accept, reject or disable. State changes go through the
 * fragment's fields and its view model's observable values.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.coroutine.AppExtensions;
import app.media2.DialogActionListener;
import app.ui.dialog.InsetDialogBuilder;
import com.plugin.data.PassphraseStore;
import com.plugin.ui.fragments.ChatFragment;


import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 * Listeners for ChatFragment.
 */
public final class ChatMenuListener implements View.OnClickListener {
    public final int option;
    public final ChatFragment fragment;

    public ChatMenuListener(ChatFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int option = this.option;
        ChatFragment fragment = this.fragment;
        switch (option) {
            case 0: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The remove entry is offered only when an avatar file exists, and the listener is
                // given this same array together with the fragment.
                String[] items = fragment.getAvatarFile().exists()
                        ? new String[]{"View profile", "Change chat photo", "Remove chat photo"}
                        : new String[]{"View profile", "Change chat photo"};
                InsetDialogBuilder b = new InsetDialogBuilder(fragment.requireContext());
                b.withItems(items, new FragmentDialogClickListener(items, 0, fragment));
                b.show();
                return;
            }
            case 1: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Opens chat settings from this chat's destination, passing the contact id and
                // name under four keys.
                AppExtensions.navigate(fragment, 2131296518, 2131296317, androidx.core.os.BundleKt.bundleOf(new Pair[]{
                        new Pair("contactId", fragment.getContactId()),
                        // ChatSettingsFragment reads the chat under chatId and contactName.
                        new Pair("chatId", fragment.getContactId()),
                        new Pair("contactName", fragment.getContactName()),
                        new Pair("contactUsername", fragment.getContactName())
                }));
                return;
            }
            case 2: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp();
                return;
            }
            case 3: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The unread count is cleared before scrolling and before the scroll button is
                // updated, so that update sees zero.
                fragment.unreadCount = 0;
                fragment.scrollToLatest();
                fragment.updateScrollFab();
                return;
            }
            case 4: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Clears the view model's selection by setting it to null.
                fragment.getViewModel().selection.setValue(null);
                return;
            }
            case 5: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Retry runs only when canRetry is true and no items are pending; a null value in
                // either would fail on unboxing or on isEmpty.
                if (((Boolean) fragment.getViewModel().canRetry.getValue()).booleanValue() && ((List) fragment.getViewModel().pendingItems.getValue()).isEmpty()) {
                    ChatViewModel q2 = fragment.getViewModel();
                    Boolean bool = Boolean.FALSE;
                    // Hides the error before retrying, and shows loading only if no items are
                    // loaded yet, leaving an existing list in place.
                    q2.errorShown.setValue(bool);
                    if (((List) q2.items.getValue()).isEmpty()) {
                        q2.loading.setValue(Boolean.TRUE);
                    }
                    q2.retryLoad();
                    return;
                }
                return;
            }
            case 6: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.sendTypedMessage();
                return;
            }
            case 7: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Three paths: an active lock is turned off; a stored passphrase for this contact
                // turns the lock on at once; otherwise a dialog asks for a new passphrase.
                if (fragment.lockOutgoing) {
                    fragment.lockOutgoing = false;
                    fragment.updateLockButton();
                    ChatFragment.showToast(fragment, "Lock off");
                    return;
                }
                PassphraseStore store = PassphraseStore.INSTANCE;
                // A non-null passphraseFor result means a passphrase is already stored for this
                // contact id, so no dialog is needed.
                if (store.passphraseFor(fragment.getContactId()) != null) {
                    fragment.lockOutgoing = true;
                    fragment.updateLockButton();
                    ChatFragment.showToast(fragment, "Messages locked 🔒");
                    return;
                }
                Context context = fragment.requireContext();
                EditText passphraseInput = new EditText(context);
                passphraseInput.setHint("Passphrase");
                passphraseInput.setInputType(129);
                CheckBox useForAllCheck = new CheckBox(context);
                useForAllCheck.setText("Use this passphrase for all my chats");

                // Padding is 16 scaled by screen density; at density 2.0 that gives 32 px on the
                // sides and 16 px on top.
                int padding = (int) (16 * fragment.getResources().getDisplayMetrics().density);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(1);
                layout.setPadding(padding, padding / 2, padding, 0);
                layout.addView(passphraseInput);
                layout.addView(useForAllCheck);

                InsetDialogBuilder b = new InsetDialogBuilder(context);
                b.withTitle("Protect messages to " + fragment.getContactName());
                b.withMessage("Pick a passphrase. " + fragment.getContactName()
                        + " has to enter the same one to read your messages, so share it in person or another app. The server never sees it, and there's no recovery — if it's lost, you just resend with a new one.");
                b.withCustomView(layout);
                // The Turn on action sits on the negative button and reads the input and checkbox
                // through DialogActionListener with option 2.
                b.withNegativeButton("Turn on", new DialogActionListener(passphraseInput, fragment, useForAllCheck, 2));
                b.withPositiveButton("Cancel", null);
                b.show();
                return;
            }
            case 8: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // No image source menu is shown if the fragment has no context.
                Context ctx = fragment.getContext();
                if (ctx != null) {
                    String[] items = {"📷 Take a photo", "🖼 Choose from gallery"};
                    InsetDialogBuilder b = new InsetDialogBuilder(ctx);
                    // Option 7 of ChatDialogClickListener handles the two entries, the photo at
                    // index 0 and the gallery at index 1.
                    b.withItems(items, new ChatDialogClickListener(fragment, 7));
                    b.show();
                    return;
                }
                return;
            }
            case 9: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Accept, reject and disable share one view model call, differing only in the
                // action string and the handler option 2, 3 or 4.
                fragment.getViewModel().respondToRequest("accept", new ChatMessageHandler(fragment, 2));
                return;
            }
            case 10: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getViewModel().respondToRequest("reject", new ChatMessageHandler(fragment, 3));
                return;
            }
            default: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Every option above 10 reaches this branch and sends disable.
                fragment.getViewModel().respondToRequest("disable", new ChatMessageHandler(fragment, 4));
                return;
            }
        }
    }
}

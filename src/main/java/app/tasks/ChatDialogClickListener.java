/*
 * Routes a dialog tap to one of several chat actions on the fragment, with the action code fixed
 * at construction choosing the branch. Codes 0 to 6 pass a command string to the fragment's view
 * model, together with a ChatMessageHandler built from the fragment and that code's own number.
 * Code 7 uses the index of the tapped item to start an image pick. Any other code clears the
 * forwarded-protection flag and sends the message.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.plugin.ui.fragments.ChatFragment;

import java.io.File;

public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick. It is set once, so one instance always does the same thing.
     */
    public final int action;
    public final ChatFragment fragment;

    public ChatDialogClickListener(ChatFragment chatFragment, int i) {
        this.action = i;
        this.fragment = chatFragment;
    }

    /**
     * Only code 7 reads the tapped index i; every other code ignores which button or item fired.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.action) {
            case 0:
                ChatFragment this$0 = this.fragment;
                // Several codes send the same command string: disable for 0, 2 and 5, and request
                // for 1 and 6. Only the handler number differs between them, and that number is
                // what tells them apart.
                this$0.getViewModel().dispatch("disable", new ChatMessageHandler(this$0, 7));
                return;
            case 1:
                ChatFragment this$02 = this.fragment;
                this$02.getViewModel().dispatch("request", new ChatMessageHandler(this$02, 8));
                return;
            case 2:
                ChatFragment this$03 = this.fragment;
                this$03.getViewModel().dispatch("disable", new ChatMessageHandler(this$03, 9));
                return;
            case 3:
                ChatFragment this$04 = this.fragment;
                this$04.getViewModel().dispatch("accept", new ChatMessageHandler(this$04, 10));
                return;
            case 4:
                ChatFragment this$05 = this.fragment;
                this$05.getViewModel().dispatch("reject", new ChatMessageHandler(this$05, 11));
                return;
            case 5:
                ChatFragment this$06 = this.fragment;
                this$06.getViewModel().dispatch("disable", new ChatMessageHandler(this$06, 12));
                return;
            case 6:
                ChatFragment this$07 = this.fragment;
                this$07.getViewModel().dispatch("request", new ChatMessageHandler(this$07, 13));
                return;
            case 7:
                ChatFragment this$08 = this.fragment;
                if (i == 0) {
                    Context context = this$08.getContext();
                    // With no context, as when the fragment is detached, nothing is launched.
                    if (context != null) {
                        // Only a path is built here. The millisecond timestamp keeps repeated taps
                        // from reusing one name.
                        File file = new File(context.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
                        // The file is kept on the fragment so it stays reachable after launch
                        // returns.
                        this$08.pendingPhotoFile = file;
                        // The authority is the package name plus .fileprovider. It must match a
                        // provider declared for the app, or getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        this$08.documentLauncher.launch(uri);
                    }
                } else {
                    this$08.cameraLauncher.launch("image/*");
                }
                return;
            default:
                ChatFragment this$09 = this.fragment;
                // The flag is cleared before sendMessage, so that send runs with it off.
                this$09.forwardedProtected = false;
                this$09.sendMessage();
                return;
        }
    }
}

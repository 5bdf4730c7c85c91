/*
 * Handles three activity results for ChatFragment, selected by option: an image picked to send, an
 * image picked as the chat photo, and the outcome of taking a photo into the fragment's pending
 * file. Each path compresses the image with NotificationHelper on the callback's thread, then
 * sends the bytes, saves them as the avatar, or shows a short failure toast. The camera path also
 * owns cleanup of the pending photo file.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import app.image.NotificationHelper;
import com.plugin.ui.fragments.ChatFragment;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

/**
 * Image capture/pick callbacks for ChatFragment.
 */
public final class ImagePickCallback implements ActivityResultCallback {
    public final int option;
    public final ChatFragment fragment;

    public ImagePickCallback(ChatFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int option = this.option;
        ChatFragment fragment = this.fragment;
        switch (option) {
            case 0: {
                Uri uri = (Uri) obj;
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null uri leaves nothing to do, as does a fragment without a context.
                if (uri != null) {
                    Context ctx = fragment.getContext();
                    if (ctx != null) {
                        // Sent images use the 1280 and 85 arguments, the same as the camera path.
                        byte[] bArr = NotificationHelper.compressImage(ctx, uri, 1280, 85);
                        if (bArr == null) {
                            Toast.makeText(ctx, "Failed to process image", 0).show();
                            return;
                        } else {
                            fragment.sendImage(bArr);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 1: {
                Uri uri = (Uri) obj;
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (uri != null) {
                    Context ctx = fragment.getContext();
                    if (ctx != null) {
                        // Chat photos use the smaller 512 and 80 arguments before being written to
                        // the avatar file.
                        byte[] bArr = NotificationHelper.compressImage(ctx, uri, 512, 80);
                        if (bArr == null) {
                            Toast.makeText(ctx, "Failed to process image", 0).show();
                            return;
                        }
                        // Writing replaces the avatar file's contents; a write failure shows a
                        // toast and skips the reload.
                        try {
                            kotlin.io.FilesKt.writeBytes(fragment.getAvatarFile(), bArr);
                            fragment.reloadAvatar();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(ctx, "Could not save photo", 0).show();
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                // Here the result is a Boolean success flag rather than a uri; it must not be null
                // when unboxed.
                Boolean success = (Boolean) obj;
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                File file = fragment.pendingPhotoFile;
                Context ctx = fragment.getContext();
                // Compresses only when capture succeeded, the pending file exists and a context is
                // available.
                if (success.booleanValue() && file != null && file.exists() && ctx != null) {
                    Uri uri2 = Uri.fromFile(file);
                    Intrinsics.checkNotNullExpressionValue(uri2, "fromFile(...)");
                    byte[] bArr2 = NotificationHelper.compressImage(ctx, uri2, 1280, 85);
                    // The temporary file is deleted and the field cleared right after compression,
                    // before the result is checked, so the file is removed whether or not
                    // compression worked.
                    file.delete();
                    fragment.pendingPhotoFile = null;
                    if (bArr2 == null) {
                        Toast.makeText(ctx, "Failed to process photo", 0).show();
                        return;
                    } else {
                        fragment.sendImage(bArr2);
                        return;
                    }
                } else {
                    // Any other outcome still deletes a leftover pending file and clears the
                    // field, so a later capture starts fresh.
                    File file2 = fragment.pendingPhotoFile;
                    if (file2 != null) {
                        file2.delete();
                    }
                    fragment.pendingPhotoFile = null;
                    return;
                }
            }
        }
    }
}

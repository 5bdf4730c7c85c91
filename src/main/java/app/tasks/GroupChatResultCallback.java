/*
 * Receives the results of a group chat's image launchers and either sends a chat image or uploads
 * a new group avatar, with the kind fixed at construction choosing the path. The picker paths take
 * a nullable Uri, and the camera path takes a Boolean and reads the fragment's pendingFile, which
 * must point at the capture target before the camera is launched. Every path compresses the image
 * through NotificationHelper.compressImage and shows a toast when that returns null. The camera
 * path always deletes pendingFile and clears the field, whether the capture succeeded or not.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import app.image.NotificationHelper;

import com.plugin.ui.fragments.GroupChatFragment;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result handler for the group chat's picker and camera launchers; {@link #kind} selects the source.
 */
public final class GroupChatResultCallback<O> implements ActivityResultCallback<O> {
    public final int kind;
    public final GroupChatFragment fragment;

    public GroupChatResultCallback(GroupChatFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(O result) {
        int kind = this.kind;
        GroupChatFragment groupChatFragment = this.fragment;
        switch (kind) {
            case 0: {
                // A null Uri ends the callback without any message, as does a fragment without a
                // context.
                Uri uri = (Uri) result;
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                if (uri != null) {
                    Context context = groupChatFragment.getContext();
                    if (context != null) {
                        // Chat images use larger compression arguments than the avatar path, which
                        // passes 512 and 80.
                        byte[] imageBytes = NotificationHelper.compressImage(context, uri, 1280, 85);
                        if (imageBytes != null) {
                            groupChatFragment.sendImage(imageBytes);
                        } else {
                            Toast.makeText(context, "Failed to process image", 0).show();
                        }
                        break;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            case 1: {
                Boolean taken = (Boolean) result;
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                // The file is read from the fragment, so it must be set before the camera launches
                // and is not taken from the result.
                File file = groupChatFragment.pendingFile;
                Context context = groupChatFragment.getContext();
                if (taken.booleanValue() && file != null && file.exists() && context != null) {
                    Uri uri = Uri.fromFile(file);
                    Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
                    byte[] imageBytes = NotificationHelper.compressImage(context, uri, 1280, 85);
                    // The temporary file is deleted and the field cleared right after compression,
                    // before the send, so neither outcome leaves it behind.
                    file.delete();
                    groupChatFragment.pendingFile = null;
                    if (imageBytes != null) {
                        groupChatFragment.sendImage(imageBytes);
                    } else {
                        Toast.makeText(context, "Failed to process photo", 0).show();
                    }
                } else {
                    // Capture cancelled or failed: drop the temporary file.
                    File pendingFile = groupChatFragment.pendingFile;
                    if (pendingFile != null) {
                        pendingFile.delete();
                    }
                    groupChatFragment.pendingFile = null;
                    break;
                }
                break;
            }
            default: {
                Uri uri = (Uri) result;
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                if (uri != null) {
                    Context context = groupChatFragment.getContext();
                    if (context != null) {
                        // Compressed with smaller arguments than chat images, since this path sets
                        // the group avatar.
                        byte[] imageBytes = NotificationHelper.compressImage(context, uri, 512, 80);
                        if (imageBytes != null) {
                            GroupChatViewModel viewModel = groupChatFragment.getViewModel();
                            GroupChatAction5 groupChatAction5 = new GroupChatAction5(groupChatFragment, 5);
                            // The upload runs in the view model's scope and is given the
                            // fragment's GroupChatAction5 in mode 5 as its callback.
                            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UploadGroupAvatarAction(imageBytes, viewModel, groupChatAction5, null));
                        } else {
                            Toast.makeText(context, "Failed to process image", 0).show();
                        }
                    }
                }
                break;
            }
        }
    }
}

/*
 * Handles clicks in two group chat dialogs, with the mode fixed at construction: mode 0 clears the
 * fragment's pending-reload flag and reloads, while any other mode starts a photo pick from the
 * camera or the gallery.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.plugin.ui.fragments.GroupChatFragment;

import java.io.File;

public final class GroupPhotoDialogListener implements DialogInterface.OnClickListener {

  public final int mode;

  public final GroupChatFragment fragment;

  public GroupPhotoDialogListener(GroupChatFragment groupChatFragment, int i) {
    this.mode = i;
    this.fragment = groupChatFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int i = GroupChatFragment.DEFAULT_STATE;
    GroupChatFragment fragment = this.fragment;
    switch (this.mode) {
      case 0:
        // reloadPending is cleared before reload is called.
        fragment.reloadPending = false;
        fragment.reload();
        return;
      default:
        // Option 0 takes a photo with the camera, any other picks one from the gallery
        if (which == 0) {
          Context context = fragment.getContext();
          if (context != null) {
            // The timestamped cache file is stored in pendingFile before the camera starts. The
            // FileProvider authority is the package name plus ".fileprovider", which must match
            // the provider's declaration. With no context nothing is launched.
            File file = fragment.pendingFile = new File(context.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            fragment.cameraLauncher.launch(uri);
          }
        } else {
          fragment.galleryLauncher.launch("image/*");
        }
        return;
    }
  }
}

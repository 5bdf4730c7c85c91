/*
 * Handles a picked-content result for the map settings screen by passing the Uri to the fragment's
 * alias editor for upload.
 */
package app.result;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.backup.AliasEditor;
import com.plugin.ui.map.MapSettingsFragment;

/**
 * Activity result callbacks. Kind 8 is MapSettingsFragment's alias avatar picker (GetContent,
 * launched by the alias section): a picked image is uploaded through the alias controller, as
 * PrivacyFragment does with its own picker. Nothing happens when nothing was picked or the view
 * is gone. Only kind 8 is built.
 */
public final class LauncherCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public LauncherCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        // target is always cast to MapSettingsFragment, whatever the kind.
        MapSettingsFragment fragment = (MapSettingsFragment) this.target;
        AliasEditor editor = fragment.aliasController;
        // GetContent delivers null when the picker is cancelled; a null aliasController is how a
        // gone view shows up here.
        if (result != null && editor != null) {
            editor.uploadAvatarFromUri((Uri) result);
        }
    }
}

/*
 * Gives a permission launcher a result callback that does nothing with the answer; kind is stored
 * for whoever built it and changes nothing in onActivityResult.
 */
package app.permissions;

import androidx.activity.result.ActivityResultCallback;

/**
 * Permission result callbacks that capture nothing. Kind 8 is MapSettingsFragment's location
 * permission request (RequestMultiplePermissions, launched by FragmentDtoHandler kind 1): the
 * answer is not used there. Only kind 8 is built.
 */
public final class PermissionRequestContract implements ActivityResultCallback {
    public final int kind;

    public PermissionRequestContract(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
    }
}

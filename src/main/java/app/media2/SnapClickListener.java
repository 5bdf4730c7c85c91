/*
 * One click handler shared by several snap screens: kind picks the action, and target is cast to
 * the type that kind expects.
 */
package app.media2;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Clicks of the snap screens, by kind. Kind 4: the "delete after opening" row of the snap send
 * dialog (MediaHelper.buildStartSnapDialog) flips its switch. Kind 5: the snap viewer's action
 * text (SnapshotPreviewFragment) closes the viewer as a cancel does: the download stops. Kind 10:
 * the "add" text of the own entry in the stories strip (app.story.StoryListAdapter) calls the
 * adapter's onAddClick.
 */
public final class SnapClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SnapClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 4 and 10, including 5, reaches the default branch and must carry a
        // SnapshotPreviewFragment, or the cast throws ClassCastException.
        switch (this.kind) {
            case 4:
                ((SwitchMaterial) this.target).toggle();
                return;
            case 10:
                ((app.story.StoryListAdapter) this.target).onAddClick.invoke();
                return;
            default: {
                SnapshotPreviewFragment fragment = (SnapshotPreviewFragment) this.target;
                // dismissed is set before the cancel and the dismissal, so it already reads true
                // while they run.
                fragment.dismissed = true;
                fragment.getViewModel().cancelDownload();
                fragment.dismissAllowingStateLoss();
            }
        }
    }
}

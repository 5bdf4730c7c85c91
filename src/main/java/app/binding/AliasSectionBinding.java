/*
 * Wraps an alias section that is already inflated. bind looks up the seven child views by id and
 * keeps them as final fields, and single-letter getters return the same views for AliasEditor.
 * Nothing is inflated here, so the root passed in must be the section's own LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.R;

/**
 * The alias section of the privacy page (layout_alias_section, included as alias_view): the alias
 * switch, the alias name with its save button, the alias avatar with its pick button, a progress
 * bar and the hint shown while no alias is set.
 */
public final class AliasSectionBinding {

    private final LinearLayout rootView;
    public final ProgressBar progress;
    public final MaterialButton pickAvatarButton;
    public final MaterialButton saveButton;
    public final EditText nameInput;
    public final ImageView avatar;
    public final SwitchMaterial aliasSwitch;
    public final TextView emptyHint;

    private AliasSectionBinding(LinearLayout rootView, ProgressBar progress, MaterialButton pickAvatarButton,
            MaterialButton saveButton, EditText nameInput, ImageView avatar, SwitchMaterial aliasSwitch,
            TextView emptyHint) {
        this.rootView = rootView;
        this.progress = progress;
        this.pickAvatarButton = pickAvatarButton;
        this.saveButton = saveButton;
        this.nameInput = nameInput;
        this.avatar = avatar;
        this.aliasSwitch = aliasSwitch;
        this.emptyHint = emptyHint;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * findViewById searches root and its descendants; an id that is not found leaves its field
     * null rather than throwing.
     */
    public static AliasSectionBinding bind(View root) {
        // The cast throws ClassCastException if the view passed in is not a LinearLayout.
        return new AliasSectionBinding((LinearLayout) root,
                root.findViewById(R.id.alias_progress), root.findViewById(R.id.alias_pick_avatar),
                root.findViewById(R.id.alias_save), root.findViewById(R.id.alias_name_input),
                root.findViewById(R.id.alias_avatar), root.findViewById(R.id.alias_switch),
                root.findViewById(R.id.alias_hint));
    }

    // The names AliasEditor reads these views by.

    public ProgressBar getC() {
        return this.progress;
    }

    public MaterialButton getD() {
        return this.pickAvatarButton;
    }

    public MaterialButton getE() {
        return this.saveButton;
    }

    public EditText getF() {
        return this.nameInput;
    }

    public ImageView getG() {
        return this.avatar;
    }

    public SwitchMaterial getH() {
        return this.aliasSwitch;
    }

    public TextView getI() {
        return this.emptyHint;
    }
}

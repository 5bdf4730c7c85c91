/*
 * Stores four views handed in by the caller with no lookup or null check, plus one mutable field.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding of R.layout.fragment_settings: the back button, the tab strip and the container the
 * tab fragments go in.
 */
public final class FragmentSettingsBinding {
    public final LinearLayout root;
    public final ImageButton backButton;
    public final FrameLayout container;
    public final TabLayout tabLayout;
    /** The one layout variant (0); the settings link reads it to pick the root it posts to. */
    public int variant;

    public FragmentSettingsBinding(LinearLayout root, ImageButton backButton, FrameLayout container, TabLayout tabLayout) {
        this.root = root;
        this.backButton = backButton;
        this.container = container;
        this.tabLayout = tabLayout;
    }
}

/*
 * Listener on the settings TabLayout. Only selection acts: it stores the chosen tab's String tag
 * on the fragment and asks the fragment to show that tab.
 */
package app.tabs;

import com.google.android.material.tabs.TabLayout;
import com.plugin.ui.settings.SettingsFragment;

/**
 * Switches the settings host to the tab the user picks; the tab's tag is its key.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final SettingsFragment fragment;

    public TabSelectionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Object tag = tab.getTag();
        // A tab whose tag is null or not a String is ignored, so selecting it changes nothing.
        if (tag instanceof String) {
            // Set before showTab, so selectedTab already holds the new key while showTab runs.
            fragment.selectedTab = (String) tag;
            fragment.showTab((String) tag);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the tab already shown does not reload it.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}

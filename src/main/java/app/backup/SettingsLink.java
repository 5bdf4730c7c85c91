/*
 * Holds one cross-tab link as plain values. SecurityRowBuilder draws its title and description and
 * gives the whole link to the row's click, which uses tab and key.
 */
package app.backup;

/**
 * A row on one settings tab that leads to a setting on another tab: the tab name (one of
 * SettingsFragment.TABS), the key the tab's SettingChangeListener reacts to, and the row's title
 * and description string ids.
 */
public final class SettingsLink {
    public final String tab;
    public final String key;
    public final int title;
    public final int description;

    public SettingsLink(String tab, String key, int title, int description) {
        this.tab = tab;
        this.key = key;
        this.title = title;
        this.description = description;
    }
}

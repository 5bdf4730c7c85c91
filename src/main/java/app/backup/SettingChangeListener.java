package app.backup;

/**
 * Receives a setting key; ChatSettingsFragment2 reacts only to "report_delay".
 */
public interface SettingChangeListener {
    void onSettingChanged(String key);

    /**
     * A tap on one of the tab's own rows, as SettingsClickListener numbers them (ChatSettingsFragment2:
     * kinds 0 to 5). Tabs without such rows ignore it.
     */
    default void onSettingsRowClick(int kind) {
    }
}

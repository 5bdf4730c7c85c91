package app.backup;

/**
 * Receives a setting key; ChatSettingsFragment2 reacts only to "report_delay".
 */
public interface SettingChangeListener {
    void onSettingChanged(String key);
}

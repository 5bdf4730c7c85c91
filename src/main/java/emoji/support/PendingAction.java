package emoji.support;

import androidx.fragment.app.Fragment;

import app.backup.SettingChangeListener;

import com.plugin.ui.settings.SettingsFragment;

/**
 * Posted to the settings screen's root after a settings link (crash/ActionClickListener) has selected the
 * link's tab, so it runs once the tab's fragment is in place: that fragment gets the link's key
 * (SettingChangeListener.onSettingChanged), which scrolls to the key's row and marks it. Kind 6 is the one kind
 * the code posts; a tab without such rows ignores the key.
 */
public final class PendingAction implements Runnable {
    public final SettingsFragment fragment;
    public final String tab;
    public final String key;
    public final int kind;

    public PendingAction(SettingsFragment fragment, String tab, String key, int kind) {
        this.fragment = fragment;
        this.tab = tab;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        Fragment child = fragment.getChildFragmentManager().findFragmentByTag(SettingsFragment.tagFor(tab));
        if (child instanceof SettingChangeListener) {
            ((SettingChangeListener) child).onSettingChanged(key);
        }
    }
}

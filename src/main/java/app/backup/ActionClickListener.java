/*
 * Click handler for the privacy page. The code in what picks the action: 0 reloads the user's
 * settings, and any other value opens another screen with the settings tab carried in its
 * arguments.
 */
package app.backup;

import android.view.View;

import com.plugin.ui.settings.SettingsFragment;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import kotlin.Pair;

public final class ActionClickListener implements View.OnClickListener {
    public final int what;
    public final PrivacyFragment where;

    public ActionClickListener(PrivacyFragment privacyFragment, int i) {
        this.what = i;
        this.where = privacyFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.what;
        PrivacyFragment privacyFragment = this.where;
        switch (i) {
            case 0:
                privacyFragment.loadUser();
                break;
            default:
                Fragment parentFragment = privacyFragment.getParentFragment();
                SettingsFragment settingsFragment = parentFragment instanceof SettingsFragment ? (SettingsFragment) parentFragment : null;
                // Outside a SettingsFragment parent, the tab falls back to a fixed id. Either
                // value goes into the navigation bundle under navTab.
                int navTab = settingsFragment != null ? settingsFragment.getNavTab() : 2131297043;
                Pair[] pairArr = new Pair[1];
                pairArr[0] = new Pair("navTab", Integer.valueOf(navTab));
                app.chat.nav.FragmentNav.navigate(privacyFragment, 2131297140, 2131296532, BundleKt.bundleOf(pairArr));
                break;
        }
    }
}

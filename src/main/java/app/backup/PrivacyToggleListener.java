/*
 * Checked-change listener for the three server-backed privacy switches. The code in what picks the
 * flag key: 0 for hide_from_search, 1 for hide_age and any other value for hide_group_badges.
 */
package app.backup;

import android.widget.CompoundButton;

public final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int what;
    public final PrivacyFragment where;

    public PrivacyToggleListener(PrivacyFragment privacyFragment, int i) {
        this.what = i;
        this.where = privacyFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.what;
        PrivacyFragment privacyFragment = this.where;
        switch (i) {
            case 0:
                // Each branch saves only when the fragment is not applying loaded values and has
                // applied them at least once. Programmatic sets and toggles made before loading
                // therefore send nothing.
                if (!privacyFragment.applyingPrefs && privacyFragment.prefsLoaded) {
                    privacyFragment.savePrivacyFlag("hide_from_search", z);
                    break;
                }
                break;
            case 1:
                if (!privacyFragment.applyingPrefs && privacyFragment.prefsLoaded) {
                    privacyFragment.savePrivacyFlag("hide_age", z);
                    break;
                }
                break;
            default:
                if (!privacyFragment.applyingPrefs && privacyFragment.prefsLoaded) {
                    privacyFragment.savePrivacyFlag("hide_group_badges", z);
                    break;
                }
                break;
        }
    }
}

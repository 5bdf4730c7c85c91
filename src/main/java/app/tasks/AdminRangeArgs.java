/*
 * Zero-argument lambda that reads one launch argument from an AdminRangeFragment's bundle, chosen
 * by index, with a fixed fallback when the bundle is null. invoke sends indices 0, 1 and 4 to
 * getIntArg and 2 and 3 to getBooleanArg. Any other index reads the username string.
 */
package app.tasks;

import android.os.BaseBundle;

import com.plugin.ui.fragments.AdminRangeFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class AdminRangeArgs extends Lambda implements Function0 {
    public final int index;
    public final AdminRangeFragment fragment;

    public AdminRangeArgs(AdminRangeFragment fragment, int index) {
        super(0);
        this.index = index;
        this.fragment = fragment;
    }

    /**
     * Index 2 reads "self", defaulting to false. Index 3 and every other index read "showCircles",
     * defaulting to true, so circles show unless the arguments turn them off.
     */
    public final Boolean getBooleanArg() {
        switch (index) {
            case 2: {
                BaseBundle bundle = fragment.arguments;
                return bundle != null ? bundle.getBoolean("self", false) : false;
            }
            default: {
                BaseBundle bundle = fragment.arguments;
                return bundle != null ? bundle.getBoolean("showCircles", true) : true;
            }
        }
    }

    /**
     * Index 0 gives globalMax (default 50) and 1 gives globalMin (default 1); any other index
     * gives uid. A missing uid key yields getInt's 0, but a null bundle yields -1.
     */
    public final Integer getIntArg() {
        switch (index) {
            case 0: {
                BaseBundle bundle = fragment.arguments;
                return bundle != null ? bundle.getInt("globalMax", 50) : 50;
            }
            case 1: {
                BaseBundle bundle = fragment.arguments;
                return bundle != null ? bundle.getInt("globalMin", 1) : 1;
            }
            default: {
                BaseBundle bundle = fragment.arguments;
                return bundle != null ? bundle.getInt("uid") : -1;
            }
        }
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return getIntArg();
            case 1:
                return getIntArg();
            case 2:
                return getBooleanArg();
            case 3:
                return getBooleanArg();
            case 4:
                return getIntArg();
            default:
                // Both a null bundle and a missing username key fall back to "user", so this
                // branch never returns null.
                BaseBundle bundle = fragment.arguments;
                String string = bundle != null ? bundle.getString("username") : null;
                return string != null ? string : "user";
        }
    }
}

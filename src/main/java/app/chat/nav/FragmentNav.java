/*
 * Navigates with NavController, keeping the screen being left on the stack and removing everything
 * above it.
 */
package app.chat.nav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Navigation from a screen of the nav graph to another destination (or along an action), popping the
 * back stack down to the screen it leaves from, so that the screen opened sits right above it.
 */
public final class FragmentNav {

    private FragmentNav() {
    }

    /** from: the destination the fragment shows; to: a destination or action id; args may be null. */
    public static void navigate(Fragment fragment, int from, int to, Bundle args) {
        NavController nav = NavHostFragment.findNavController(fragment);
        // false keeps from itself on the stack: a stack A, B, C with from = B and to = D becomes
        // A, B, D.
        NavOptions options = new NavOptions.Builder().setPopUpTo(from, false).build();
        nav.navigate(to, args, options);
    }
}

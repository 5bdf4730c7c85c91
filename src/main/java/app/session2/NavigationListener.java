/*
 * Keeps the bottom navigation in step with the current destination. On each change it tells
 * UpdateChecker, lets the activity sync its UI and then checks the menu item for the destination's
 * tab. The tab id comes from "navTab" in the arguments bundle, or else from that argument's
 * default on the destination, and 0 means no tab.
 */
package app.session2;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavArgument;
import androidx.navigation.NavDestination;
import app.update.UpdateChecker;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.plugin.ui.MainActivity;
import kotlin.collections.MapsKt;

public final class NavigationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public NavigationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle) {
        MainActivity activity = this.activity;
        UpdateChecker.INSTANCE.onNavigation(activity);
        activity.syncUiForDestination();
        int defaultTab = 0;
        int tab;
        // A missing bundle counts as tab 0, so the destination default decides.
        if (bundle != null) {
            tab = bundle.getInt("navTab", 0);
        } else {
            tab = 0;
        }
        // Falls back to the destination's default "navTab" argument
        NavArgument argument = (NavArgument) MapsKt.toMap(navDestination.getArguments()).get("navTab");
        Object defaultValue;
        if (argument != null) {
            defaultValue = argument.getDefaultValue();
        } else {
            defaultValue = null;
        }
        Integer integer;
        // Only an Integer default is used; a default of any other type counts as none.
        if (defaultValue instanceof Integer) {
            integer = (Integer) defaultValue;
        } else {
            integer = null;
        }
        if (integer != null) {
            defaultTab = integer;
        }
        // A nonzero bundle value wins; with no bundle value and a default of 7, tab becomes 7.
        if (tab == 0) {
            tab = defaultTab;
        }
        // With tab 0 the current selection is left alone, and an id with no menu item is ignored.
        if (tab != 0) {
            MenuItem item = ((BottomNavigationView) activity.binding.navOrFieldView).getMenu().findItem(tab);
            if (item != null) {
                item.setChecked(true);
            }
        }
    }
}

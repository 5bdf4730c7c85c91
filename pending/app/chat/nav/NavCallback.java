package app.chat.nav;

import android.os.Bundle;

/**
 * Receives the controller, the destination and the argument bundle for each navigation.
 */
public interface NavCallback {
    void onNavigate(NavigationController navController, NavDestination destination, Bundle args);
}

/*
 * Single callback that receives the controller, destination and arguments on navigation.
 */
package app.chat.nav;

import android.os.Bundle;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public interface NavCallback {
    void onNavigate(NavController navController, NavDestination destination, Bundle args);
}

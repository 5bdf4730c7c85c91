package app.tasks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.plugin.ui.views.LightningRouteView;

/**
 * The end of the map's lightning route animation (MapEventCollector, kind 10): once the 1150 ms
 * run is over, the route is torn down as LightningRouteView.onDetachedFromWindow does (animator
 * and tap listener dropped, not running, not clickable, sparks cleared) and hidden. Only kind 10
 * is built.
 */
public final class RouteAnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final LightningRouteView route;

    public RouteAnimationListener(int kind, LightningRouteView route) {
        this.kind = kind;
        this.route = route;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LightningRouteView route = this.route;
        route.animator = null;
        route.listener = null;
        route.running = false;
        route.setClickable(false);
        route.sparks.clear();
        route.setVisibility(8);
    }
}

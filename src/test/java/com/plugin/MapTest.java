/*
 * Drives the app's map screen in Robolectric against a local server that StartApp starts once for
 * the class, and checks people, hazards, routes, place search and the refresh cooldown. Each test
 * creates accounts over the REST API, signs one user into the app, opens the map with openMap,
 * then feeds GPS fixes through fix. Because the server answers asynchronously, results are awaited
 * by polling with idleUntil. The app's reply can be a view, a flow value or the static state of
 * HazardsLayer and RouteLayer. The route state is static and would outlive a test, so clearRoute
 * resets it after each one.
 */
package com.plugin;

import static com.plugin.StartApp.shown;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.map.HazardEntry;
import app.map.HazardsLayer;
import app.map.RouteLayer;
import app.map.RouteState;
import app.tasks.LoadStatus;
import app.location.LocationReporter;
import com.plugin.data.MapPerson;
import com.plugin.data.SocketManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.MapFragment;
import java.util.List;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The people map through the app's map screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

    /**
     * Base point for the first test; bob is placed 0.045 degrees of latitude north of it, roughly
     * 5 km away (0.045 × ~111 km).
     */
    static final double LAT = 52.3700, LNG = 4.8900;

    @BeforeClass
    public static void serve() throws Exception {
        // One server serves every test in the class, and each test registers its own distinctly
        // named users on it.
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aReportedLocationShowsBothWays() throws Exception {
        String bob = StartApp.register("mbob");
        // Bob opts into the map and shares with everyone before he reports a location, so his
        // position is visible to alice once she is on the map.
        put(bob, new JSONObject().put("map_enabled", 1).put("location_audience", "everyone"));
        StartApp.call("POST", "api/users/location", bob, new JSONObject().put("lat", LAT + 0.045).put("lng", LNG));

        MapFragment map = openMap(new StartApp().signIn("malice"));
        // Alice's audience is saved before her first fix, so her reported location goes out
        // already shared with everyone.
        shareWithEveryone(map);
        fix(LAT, LNG);
        // Checked through bob's own API view of the map, not alice's screen; polled because
        // alice's location reaches the server only after the fix is reported.
        idleUntil(() -> sees(bob, "malice"), 10_000, "alice on bob's map");
        // refreshed taps alice's refresh button on each poll until bob appears in her people flow,
        // hence the longer 20 s limit.
        idleUntil(() -> refreshed(map, "mbob"), 20_000, "bob on alice's map");
        // Bob shares with everyone, so approximately: his marker's badge says so (the badge is part of its signature).
        idleUntil(() -> String.valueOf(map.overlayManager.markerSignatures.values()).contains("|Approximate|"), 10_000, "bob's badge");
        StartApp.screenshot(map.requireActivity(), "map");
    }

    @Test
    public void aHazardReportedOnTheMapIsListedForOthersAndTheirsShowsHere() throws Exception {
        String bob = StartApp.register("hbob");
        MapFragment map = openMap(new StartApp().signIn("halice"));
        shareWithEveryone(map);
        fix(48.8500, 2.3500);
        // The report button is found by its content description among the action column's
        // children; if several match, the last one wins.
        ViewGroup actions = map.getBinding().mapActionColumn;
        View report = null;
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (map.getString(R.string.hazard_report_button).contentEquals(actions.getChildAt(i).getContentDescription())) report = actions.getChildAt(i);
        }
        report.performClick();
        // popupView is static on HazardsLayer and is set only once the report sheet is showing.
        idleUntil(() -> HazardsLayer.popupView != null, 5_000, "the report sheet");
        HazardsLayer.popupView.findViewById(R.id.emergency_row).performClick();
        // reportBusy drops back to false once the emergency report has been sent, so the server
        // query below sees it.
        idleUntil(() -> !HazardsLayer.reportBusy, 10_000, "the report sent");
        // Bob asks for hazards within 5 km of alice's fix; the query succeeds only if alice's
        // report reached the server.
        StartApp.Reply listed = StartApp.call("GET", "api/hazards?lat=48.85&lng=2.35&radius_km=5", bob, null);
        assertTrue(listed.body, listed.body.contains("\"type\":\"emergency\""));
        // The reporter's own layer also holds the hazard, at the exact fix coordinates.
        assertTrue(hazard("emergency", 48.8500, 2.3500));

        StartApp.call("POST", "api/hazards", bob, new JSONObject().put("type", "congestion").put("lat", 48.8600).put("lng", 2.3600));
        // Bob's hazard, 0.01 degrees away, must reach alice's layer without any tap on her side.
        idleUntil(() -> hazard("congestion", 48.8600, 2.3600), 10_000, "bob's hazard on alice's map");
    }

    @Test
    public void aRouteBendsAroundAHazardOnTheWay() throws Exception {
        String bob = StartApp.register("rbob");
        StartApp.call("POST", "api/hazards", bob, new JSONObject().put("type", "roadworks").put("lat", 51.5000).put("lng", -0.1000));
        MapFragment map = openMap(new StartApp().signIn("ralice"));
        // Alice stands about 1.1 km south of the hazard (0.01 degrees), and the destination below
        // is as far north of it, so a straight line would run over it.
        fix(51.4900, -0.1000);
        idleUntil(() -> hazard("roadworks", 51.5000, -0.1000), 10_000, "the hazard near the user on the map");
        map.openDirections("North", new GeoPoint(51.5100, -0.1000));
        // Waiting for either terminal state lets a failed route end the wait at once and report
        // RouteLayer.errorText as the assertion message.
        idleUntil(() -> RouteLayer.state == RouteState.READY || RouteLayer.state == RouteState.FAILED, 10_000, "the route");
        assertEquals(RouteLayer.errorText, RouteState.READY, RouteLayer.state);
        double nearest = Double.MAX_VALUE;
        // Takes the distance from every point of the first route to the hazard and keeps the
        // smallest; it must exceed 150 m and exactly one hazard must be counted as avoided.
        for (GeoPoint p : RouteLayer.routes.get(0).points) nearest = Math.min(nearest, p.distanceToAsDouble(new GeoPoint(51.5000, -0.1000)));
        assertTrue("the route passes " + nearest + " m from the hazard", nearest > 150);
        assertEquals(1, RouteLayer.avoidedCount);
    }

    @Test
    public void aPlaceFoundBySearchOpensDirectionsToIt() throws Exception {
        // Registers a place on the server so the app's search can find it by a partial, lowercase
        // query.
        StartApp.server.addPlace("Rijksmuseum", "Museumstraat 1, Amsterdam", 52.3600, 4.8852, "museum");
        MapFragment map = openMap(new StartApp().signIn("salice"));
        fix(52.3700, 4.8900);
        map.getBinding().searchButton.performClick();
        map.getBinding().searchInput.setText("rijks");
        map.getBinding().searchAction.performClick();
        ViewGroup list = map.getBinding().mapSearchList;
        idleUntil(() -> list.getChildCount() > 0, 10_000, "the search results");
        // Each result row is a group whose first child is the TextView holding the place's name.
        assertEquals("Rijksmuseum", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // Tapping a result sets RouteLayer.destination at once, so it is checked without waiting;
        // only the route itself is awaited.
        assertEquals("Rijksmuseum", RouteLayer.destination.label);
        assertEquals(52.3600, RouteLayer.destination.position.getLatitude(), 1e-9);
        idleUntil(() -> RouteLayer.state == RouteState.READY, 10_000, "the route to the place");
    }

    @Test
    public void aRefreshInsideTheCooldownKeepsThePeopleAndTheNextOneAfterItLands() throws Exception {
        String bob = StartApp.register("cbob");
        put(bob, new JSONObject().put("map_enabled", 1).put("location_audience", "everyone"));
        // Bob is about 5.5 km north of alice's fix (0.05 degrees of latitude), close enough to be
        // listed.
        StartApp.call("POST", "api/users/location", bob, new JSONObject().put("lat", 40.4500).put("lng", -3.7000));
        MapFragment map = openMap(new StartApp().signIn("calice"));
        fix(40.4000, -3.7000);
        idleUntil(() -> refreshed(map, "cbob"), 20_000, "bob on the map");

        // Bob moves to 45.0, about 510 km north, so any refresh the server actually answers will
        // drop him from alice's list.
        StartApp.call("POST", "api/users/location", bob, new JSONObject().put("lat", 45.0000).put("lng", -3.7000));
        // This refresh comes right after the one that found bob, inside the server's cooldown; the
        // check below expects it to be refused with a 429 and the people list kept as it was.
        map.refreshMap(0L);
        StartApp.idleFor(300);
        assertTrue("a 429 keeps the people shown", has(map.getViewModel().getPeopleFlow().getValue(), "cbob"));
        // Waiting 3.5 s more lets the cooldown pass, so the next refresh lands and bob disappears.
        StartApp.idleFor(3_500);
        map.refreshMap(0L);
        idleUntil(() -> !has(map.getViewModel().getPeopleFlow().getValue(), "cbob"), 10_000, "the refresh after the cooldown");
    }

    @After
    public void clearRoute() {
        // RouteLayer keeps its state in static fields, so it is cleared after every test, or a
        // READY route from one test could satisfy the next test's wait.
        RouteLayer.clearRoute();
    }

    /** Whether the map's hazard layer holds a hazard of that type at that spot. */
    static boolean hazard(String type, double lat, double lng) {
        for (HazardEntry e : HazardsLayer.hazardsById.values()) {
            // A tolerance of 1e-6 degrees (about 0.1 m) compares the layer's stored coordinates
            // with the ones reported.
            if (e.type.equals(type) && Math.abs(e.lat - lat) < 1e-6 && Math.abs(e.lng - lng) < 1e-6) return true;
        }
        return false;
    }

    /** The user's refresh button, tapped whenever it takes a tap, until the person shows. */
    static boolean refreshed(MapFragment map, String name) {
        // Skips the tap while locationPending is set; used as an idleUntil condition, so it taps
        // again on each poll until the name shows.
        if (!map.locationPending) map.getBinding().refreshButton.performClick();
        return has(map.getViewModel().getPeopleFlow().getValue(), name);
    }

    /** The audience choice of the map's audience dialog: everyone. */
    static void shareWithEveryone(MapFragment map) throws InterruptedException {
        // Applies the audience through the fragment's static entry point instead of opening the
        // dialog, then waits until the me flow reports it saved.
        MapFragment.applyMapAudience(map, "everyone");
        idleUntil(() -> "everyone".equals(map.getViewModel().getMeFlow().getValue().getAudience()), 10_000, "the audience saved");
    }

    /** Whether the account with this token has the named person on its map (around its own location). */
    static boolean sees(String token, String name) {
        try {
            // A failed call counts as not seen, so a poll with this condition keeps trying instead
            // of throwing.
            return StartApp.call("GET", "api/map/people", token, null).body.contains("\"name\":\"" + name + "\"");
        } catch (Exception e) {
            return false;
        }
    }

    static void put(String token, JSONObject body) throws Exception {
        // Updates the account's map settings and requires a 200 reply.
        assertEquals(200, StartApp.call("PUT", "api/map/me", token, body).code);
    }

    static boolean has(List<MapPerson> people, String name) {
        // A null list, before the people flow has loaded, counts as not holding the person.
        if (people != null) for (MapPerson p : people) if (name.equals(p.getName())) return true;
        return false;
    }

    /** A fix from the platform's location provider, to the app's context the reporter listens on. */
    static void fix(double lat, double lng) {
        // The fix goes to the context the LocationReporter listens on, which may differ from
        // Robolectric's application.
        Application app = (Application) LocationReporter.appContext;
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy of 10 m, with the wall-clock and elapsed-realtime stamps both set to now.
        l.setAccuracy(10f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager delivers the location to the listeners registered on that
        // context.
        shadowOf(lm).simulateLocation(l);
    }

    /** The map tab opened with location allowed and the map switched on with its own button. */
    static MapFragment openMap(MainActivity main) throws Exception {
        // Location permission is granted on both the Robolectric application and the reporter's
        // context, so both permission checks pass.
        for (Application app : new Application[] {RuntimeEnvironment.getApplication(), (Application) LocationReporter.appContext}) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        main.findViewById(R.id.mapFragment).performClick();
        // Waits until the map tab is the shown fragment and its view model has loaded the user's
        // map settings.
        idleUntil(() -> shown(main) instanceof MapFragment && ((MapFragment) shown(main)).getViewModel().loadStatus.flow.getValue() == LoadStatus.LOADED,
                15_000, "the map screen with its settings loaded");
        MapFragment map = (MapFragment) shown(main);
        // The socket's connect refreshes the map settings; a tap while that reply is on its way is lost to it.
        idleUntil(SocketManager.INSTANCE::isConnected, 10_000, "the socket");
        // A further 500 ms lets the settings reply that follows the socket's connect land before
        // the enable tap.
        StartApp.idleFor(500);
        main.findViewById(R.id.enable_map_button).performClick();
        // The locked overlay hides only once the map is switched on.
        idleUntil(() -> map.getBinding().lockedOverlay.getVisibility() == View.GONE, 15_000, "the map switched on");
        return map;
    }
}

/*
 * Taps each map control and map-settings button in a signed-in MainActivity, then checks the
 * effect on the map view, the map's view model, or the server StartApp runs for the class. Tests
 * reach a map with a known position through MapTest.openMap and MapTest.fix. They find controls by
 * content description with control, and settings buttons by clickable text with button. dialog and
 * mapSettings wait with idleUntil for what a tap opens. Confirmations are answered through their
 * negative button, which here carries the action.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static com.plugin.StartApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.tasks.LocationShareSheet;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.MapFragment;
import com.plugin.ui.map.MapSettingsFragment;
import com.plugin.ui.settings.SettingsFragment;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The map's controls and the map settings' buttons, each tapped as it reads, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapControlsTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void eachMapControlDoesWhatItReads() throws Exception {
        MainActivity main = new StartApp().signIn("ctalice");
        MapFragment map = MapTest.openMap(main);
        // A location fix at 52.37, 4.89. The map counts as centred once its latitude passes 52,
        // and the 1.5 second idle lets it settle.
        MapTest.fix(52.3700, 4.8900);
        MapView mv = map.getBinding().mapView;
        idleUntil(() -> mv.getMapCenter().getLatitude() > 52, 10_000, "the map centred on the first fix");
        StartApp.idleFor(1_500);

        // Zoom is compared with a 0.5 margin, so only a real zoom step passes, not a small drift.
        double zoom = mv.getZoomLevelDouble();
        control(map, "Zoom in").performClick();
        idleUntil(() -> mv.getZoomLevelDouble() > zoom + 0.5, 5_000, "the map zoomed in");
        double zoomedIn = mv.getZoomLevelDouble();
        control(map, "Zoom out").performClick();
        idleUntil(() -> mv.getZoomLevelDouble() < zoomedIn - 0.5, 5_000, "the map zoomed out");

        // The map is moved to 48.85, 2.35 first, so "Center on me" must bring the latitude back to
        // within 0.01 of 52.37.
        mv.getController().setCenter(new GeoPoint(48.8500, 2.3500));
        StartApp.idleFor(300);
        View center = control(map, "Center on me");
        // isShown is true only if the control and all its ancestors are visible.
        assertTrue("a visible control centres the map on me", center.isShown());
        center.performClick();
        idleUntil(() -> Math.abs(mv.getMapCenter().getLatitude() - 52.3700) < 0.01, 5_000, "the map back on me");

        control(map, "Share my exact location").performClick();
        // The share sheet is looked up by the "loc_share" tag in the map's child fragment manager.
        idleUntil(() -> map.getChildFragmentManager().findFragmentByTag("loc_share") instanceof LocationShareSheet, 5_000, "the share sheet");

        ((LocationShareSheet) map.getChildFragmentManager().findFragmentByTag("loc_share")).dismiss();
        StartApp.idleFor(300);
        control(map, "Map settings").performClick();
        assertNotNull(mapSettings(main));
    }

    @Test
    public void theAudienceLabelNamesTheAudienceChosen() throws Exception {
        MapFragment map = MapTest.openMap(new StartApp().signIn("cbalice"));
        TextView label = map.getBinding().audienceLabel;
        idleUntil(label::isShown, 10_000, "the audience label");
        // Everyone is picked, then Nobody. The second pick shows that the label follows a change
        // and is not just showing a default.
        for (String[] pick : new String[][] {{"Everyone", "everyone"}, {"Nobody", "nobody"}}) {
            label.performClick();
            idleUntil(() -> map.getBinding().panelSlot.isShown(), 5_000, "the privacy panel");
            // The pick is the first clickable view in the panel whose subtree shows the option's
            // text.
            StartApp.first(map.getBinding().panelSlot, v -> v.isClickable() && hasText(v, pick[0])).performClick();
            // The view model's saved audience is waited for before the label, using the lower-case
            // value the model holds.
            idleUntil(() -> pick[1].equals(map.getViewModel().getMeFlow().getValue().getAudience()), 10_000, pick[1] + " saved");
            idleUntil(() -> label.getText().toString().equals(pick[0]), 5_000, "the label reading " + pick[0] + ", not " + label.getText());
        }
    }

    @Test
    public void theMapSettingsButtonsAskWhatTheyDo() throws Exception {
        MainActivity main = new StartApp().signIn("csalice");
        MapFragment map = MapTest.openMap(main);
        String token = TokenManager.INSTANCE.getAccessToken();
        JSONObject bob = StartApp.account("csbob");
        int bobId = bob.getJSONObject("user").getInt("id");
        // A share with bob is created over REST. bob's id appearing in the shares body confirms it
        // exists.
        StartApp.call("POST", "api/location/share", token, new JSONObject().put("viewerId", bobId));
        assertTrue(StartApp.call("GET", "api/location/shares", token, null).body.contains("" + bobId));

        control(map, "Map settings").performClick();
        MapSettingsFragment settings = mapSettings(main);
        // The buttons are only tapped once the map settings have loaded currentMap and have no
        // requests pending.
        idleUntil(() -> settings.currentMap != null && settings.pendingRequests == 0, 10_000, "the map settings loaded");

        button(settings, "Stop sharing with everyone").performClick();
        AlertDialog stop = dialog();
        assertTrue(hasText(stop.getWindow().getDecorView(), "Stop sharing your location?"));
        // The negative button carries the destructive choice, "Stop all".
        assertEquals("Stop all", stop.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        stop.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The server's shares reply must list nobody under sharingWith.
        idleUntil(() -> shares(token).contains("\"sharingWith\":[]"), 10_000, "the shares stopped on the stand-in");

        // Tapping the enabled switch asks first instead of turning the map off at once.
        settings.binding.enabledSwitch.performClick();
        AlertDialog off = dialog();
        assertTrue(hasText(off.getWindow().getDecorView(), "Turn off the map?"));
        assertEquals("Turn off", off.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        off.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // SettingsTest.mapMe reads the server's map record, which must show map_enabled as 0.
        idleUntil(() -> SettingsTest.mapMe(token).contains("\"map_enabled\":0"), 10_000, "the map turned off on the stand-in");
    }

    /** The map's control whose label (content description) reads so. */
    static View control(MapFragment map, String label) {
        ViewGroup column = map.getBinding().mapControlColumn;
        for (int i = 0; i < column.getChildCount(); i++) {
            // contentEquals compares against the CharSequence content description. The first
            // control that matches wins, and an AssertionError is thrown if none does.
            if (label.contentEquals(column.getChildAt(i).getContentDescription())) return column.getChildAt(i);
        }
        throw new AssertionError("no map control reads " + label);
    }

    /** The clickable row under the view that shows the text. */

    /** The map settings' button whose text reads so. */
    static View button(MapSettingsFragment settings, String text) {
        // The first clickable view whose subtree shows the text.
        View found = StartApp.first(settings.requireView(), v -> v.isClickable() && hasText(v, text));
        if (found == null) throw new AssertionError("no button reads " + text);
        return found;
    }

    static AlertDialog dialog() throws InterruptedException {
        // Waits until the latest dialog is an AlertDialog that is showing, then returns it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5_000, "the dialog");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The settings screen opened at its map tab: its map settings. */
    static MapSettingsFragment mapSettings(MainActivity main) throws InterruptedException {
        // A one-element array lets the lambda hand the fragment it finds back to the method.
        MapSettingsFragment[] found = new MapSettingsFragment[1];
        idleUntil(() -> {
            Fragment screen = shown(main);
            // SettingsFragment has to be shown with a view before its child fragments are scanned.
            // The last MapSettingsFragment with a view wins.
            if (!(screen instanceof SettingsFragment) || screen.getView() == null) return false;
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {
                if (f instanceof MapSettingsFragment && f.getView() != null) found[0] = (MapSettingsFragment) f;
            }
            return found[0] != null;
        }, 10_000, "the settings' map tab");
        return found[0];
    }

    static String shares(String token) {
        try {
            return StartApp.call("GET", "api/location/shares", token, null).body;
        } catch (Exception e) {
            // A failed call returns an empty string, so a waiting check keeps returning false
            // instead of throwing.
            return "";
        }
    }
}

/*
 * Applies map-screen updates chosen by the kind value given at construction. Kind 0 reacts to a
 * boolean by hiding or showing the map controls, and kind 1 fills the person detail panel for a
 * tapped MapPerson. Kinds 2 and above receive a JSONObject and go through the JSONObject overload,
 * which switches on kind again. Those events update a person's position, remove people, react to
 * presence changes, show a location-share prompt, clear requests or refresh the map. Every path
 * works through the fragment's binding, view model and refreshMap, and the binding is null-checked
 * where the code reads it.
 */
package app.tasks;

import android.util.Log;
import android.widget.TextView;

import app.image.AvatarGenerator;

import com.plugin.data.MapPerson;
import com.plugin.ui.fragments.MapFragment;

import app.binding.FragmentMapBinding;

import de.hdodenhof.circleimageview.CircleImageView;


import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.map.HazardsLayer;
import app.map.MapFeatures;
import app.map.PersonMapLayer;
import app.map.RouteLayer;
import app.map.SearchPanel;
import app.map.MarkerRenderer;

import org.json.JSONObject;

/**
 * Function1 adapter whose single argument is a Boolean for kind 0, a MapPerson for kind 1, and a
 * JSONObject for every other kind.
 */
public final class MapUpdateHandler extends Lambda implements Function1 {
    public final int kind;
    public final MapFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        // Starts at 0 (View.VISIBLE) and becomes 4 (View.INVISIBLE) when the flag is true, so both
        // panels keep their layout space while hidden.
        int visibility = 0;
        MapFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                boolean z = (Boolean) obj;
                // A true flag also closes the panels and clears the route, mirroring a single map
                // tap, before the controls are hidden.
                if (z) {
                    int i = MapFragment.defaultFlag;
                    fragment.hidePanels();
                    fragment.hideBottomPanel();
                    PersonMapLayer personMapLayer = fragment.overlayManager;
                    if (personMapLayer != null) {
                        personMapLayer.clearRoute();
                    }
                }
                if (z) {
                    visibility = 4;
                }
                FragmentMapBinding fragmentMapBinding = fragment.binding;
                if (fragmentMapBinding != null) {
                    fragmentMapBinding.controlsPanel.setVisibility(visibility);
                    fragmentMapBinding.actionsPanel.setVisibility(visibility);
                }
                // Called on both true and false, so the banner is re-evaluated after every change.
                fragment.updateBannerVisibility();
                return unit;
            }
            case 1: {
                MapPerson person = (MapPerson) obj;
                FragmentMapBinding binding = fragment.binding;
                // With no binding (view destroyed or not yet created) the tap is ignored entirely,
                // including selectedUserId.
                if (binding != null) {
                    fragment.hideBottomPanel();
                    // selectedUserId is recorded so later presence events for this id can update
                    // the open panel.
                    fragment.selectedUserId = person.getId();
                    SearchPanel searchPanel = fragment.panelController;
                    if (searchPanel != null) {
                        searchPanel.collapse();
                    }
                    // Value 0 is View.VISIBLE and 8 is View.GONE. The distance, actions, speed,
                    // battery and address rows are hidden here and not filled by this method.
                    binding.personPanel.setVisibility(0);
                    binding.personPanelBackdrop.setVisibility(0);
                    fragment.updateBannerVisibility();
                    binding.personName.setText(person.getDisplayName());
                    binding.personSubtitle.setVisibility(8);
                    List colors = MarkerRenderer.tierColors;
                    int tier = person.getTier();
                    List labels = MarkerRenderer.tierNames;
                    // The tier is clamped into the label list's index range, e.g. tier 7 with four
                    // labels shows index 3 and tier -1 shows index 0. The label list must not be
                    // empty, since coerceIn rejects a range whose maximum is below its minimum.
                    String tierLabel = (String) labels.get(kotlin.ranges.RangesKt.coerceIn(tier, 0, labels.size() - 1));
                    binding.personTier.setText(tierLabel);
                    binding.personDistance.setVisibility(8);
                    binding.personActions.setVisibility(8);
                    binding.personSpeed.setVisibility(8);
                    binding.personBattery.setVisibility(8);
                    binding.personAddress.setVisibility(8);
                    String statusText = fragment.buildStatusText(person.getPresence(), person.getLastSeen(), person);
                    binding.personStatus.setText(statusText);
                    String avatarUrl = person.getAvatarUrl();
                    // A blank URL counts as no avatar, so it falls through to the generated or
                    // initials branch.
                    if (avatarUrl == null || kotlin.text.StringsKt.isBlank(avatarUrl)) {
                        avatarUrl = null;
                    }
                    TextView initialsView = binding.avatarInitials;
                    CircleImageView avatarImage = binding.avatarImage;
                    if (avatarUrl != null) {
                        // Relative avatar paths are served from the app's host.
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(fragment)
                                .load(!kotlin.text.StringsKt.startsWith(avatarUrl, "http", false) ? "https://www.app.example".concat(avatarUrl)
                                : avatarUrl).circleCrop()).into(avatarImage);
                        initialsView.setVisibility(8);
                    } else if (person.isAlias() == 1) {
                        // Clearing the Glide request first cancels a load started for a previously
                        // shown person, so it cannot overwrite the drawable set next.
                        com.bumptech.glide.Glide.with(fragment).clear(avatarImage);
                        avatarImage.setImageDrawable(AvatarGenerator.createAvatarDrawable(fragment.requireContext(), person.getDisplayName()));
                        initialsView.setVisibility(8);
                    } else {
                        com.bumptech.glide.Glide.with(fragment).clear(avatarImage);
                        avatarImage.setImageBitmap(null);
                        List palette = AvatarGenerator.CIRCLE_COLORS;
                        initialsView.setText(AvatarGenerator.initialsOf(person.getDisplayName()));
                        initialsView.setVisibility(0);
                    }
                    // Listener kinds 0, 1 and 2 give the plug, chat and locate buttons their
                    // separate actions on the same person.
                    fragment.setPluggedState(person.getIPluggedThem() == 1);
                    MapPersonClickListener plugListener = new MapPersonClickListener(fragment, person, 0);
                    binding.plugButton.setOnClickListener(plugListener);
                    MapPersonClickListener chatListener = new MapPersonClickListener(fragment, person, 1);
                    binding.chatButton.setOnClickListener(chatListener);
                    boolean hasPosition = person.getHasPosition();
                    TextView locateButton = binding.personLocate;
                    if (hasPosition) {
                        // The approximate-position label is used only when the position is
                        // approximate and the person is not revealing; otherwise the plain label
                        // is used.
                        locateButton.setText(fragment.getString(person.getApprox() && !person.getRevealing() ? 2131886999 : 2131886998));
                        locateButton.setVisibility(0);
                        locateButton.setOnClickListener(new MapPersonClickListener(fragment, person, 2));
                    } else {
                        locateButton.setVisibility(8);
                        // Removing the listener keeps a hidden button from acting on a previously
                        // shown person.
                        locateButton.setOnClickListener(null);
                    }
                    int id = person.getId();
                    // The id is copied into a local before the lambda captures it. The load runs
                    // in the view lifecycle scope, so it is cancelled when the fragment's view is
                    // destroyed.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> MapUserLoadCoroutineKt.mapUserLoadCoroutine(id, fragment, c));
                }
                return unit;
            }
            // Each cast selects the JSONObject overload; any non-JSONObject argument throws
            // ClassCastException.
            case 2:
                invoke((JSONObject) obj);
                return unit;
            case 3:
                invoke((JSONObject) obj);
                return unit;
            case 4:
                invoke((JSONObject) obj);
                return unit;
            case 5:
                invoke((JSONObject) obj);
                return unit;
            case 6:
                invoke((JSONObject) obj);
                return unit;
            case 7:
                invoke((JSONObject) obj);
                return unit;
            case 8:
                invoke((JSONObject) obj);
                return unit;
            case 9:
                invoke((JSONObject) obj);
                return unit;
            default:
                invoke((JSONObject) obj);
                return unit;
        }
    }

    /**
     * Handles the event kinds. IDs arrive as strings: optString yields an empty string for a
     * missing key and toIntOrNull yields null for that or for non-numeric text, so such events do
     * nothing in the id-dependent steps.
     */
    public final void invoke(JSONObject j) {
        int kind = this.kind;
        MapFragment fragment = this.fragment;
        switch (kind) {
            case 2: {
                String strOptString = j.optString("userId");
                Integer numIdentifierNumberToIntOrNull = kotlin.text.StringsKt.toIntOrNull(strOptString);
                if (numIdentifierNumberToIntOrNull != null) {
                    int iIntValue = numIdentifierNumberToIntOrNull;
                    // optDouble returns NaN for a missing or non-numeric value, which the check
                    // below rejects along with infinities.
                    double dOptDouble = j.optDouble("lat");
                    double dOptDouble2 = j.optDouble("lng");
                    // Only coordinates inside latitude -90..90 and longitude -180..180 reach the
                    // view model, e.g. lat 91.0 or lng -180.5 drops the update.
                    if (!Double.isInfinite(dOptDouble) && !Double.isNaN(dOptDouble) && !Double.isInfinite(dOptDouble2)
                            && !Double.isNaN(dOptDouble2) && -90.0d <= dOptDouble && dOptDouble <= 90.0d
                            && -180.0d <= dOptDouble2 && dOptDouble2 <= 180.0d) {
                        int i = MapFragment.defaultFlag;
                        fragment.getViewModel().updatePosition(iIntValue, new PositionUpdate(dOptDouble, dOptDouble2));
                    }
                }
                return;
            }
            case 3: {
                String strOptString2 = j.optString("userId");
                Number numIdentifierNumberToIntOrNull2 = kotlin.text.StringsKt.toIntOrNull(strOptString2);
                if (numIdentifierNumberToIntOrNull2 != null) {
                    MapFragment.removePerson(fragment, numIdentifierNumberToIntOrNull2.intValue());
                }
                return;
            }
            case 4: {
                String strOptString3 = j.optString("userId");
                Number numIdentifierNumberToIntOrNull3 = kotlin.text.StringsKt.toIntOrNull(strOptString3);
                if (numIdentifierNumberToIntOrNull3 != null) {
                    MapFragment.removePerson(fragment, numIdentifierNumberToIntOrNull3.intValue());
                }
                return;
            }
            case 5: {
                String strOptString4 = j.optString("userId");
                Integer numIdentifierNumberToIntOrNull4 = kotlin.text.StringsKt.toIntOrNull(strOptString4);
                if (numIdentifierNumberToIntOrNull4 != null) {
                    int iIntValue4 = numIdentifierNumberToIntOrNull4;
                    String strOptString5 = j.optString("state");
                    // Only the exact string "active" triggers a refresh and keeps the person. Any
                    // other state, including a missing one, removes the person.
                    if (Intrinsics.areEqual(strOptString5, "active")) {
                        int i = MapFragment.defaultFlag;
                        fragment.refreshMap(2000L);
                    } else {
                        String strOptString6 = j.optString("lastSeen");
                        if (kotlin.text.StringsKt.isBlank(strOptString6)) {
                            strOptString6 = null;
                        }
                        Integer numValueOf = fragment.selectedUserId;
                        // The status text of the open panel is rewritten only when it shows this
                        // same user, and null is passed in place of a person.
                        if (numValueOf != null && numValueOf.intValue() == iIntValue4) {
                            FragmentMapBinding binding = fragment.binding;
                            TextView textView;
                            if (binding != null) {
                                textView = binding.personStatus;
                            } else {
                                textView = null;
                            }
                            if (textView != null) {
                                textView.setText(fragment.buildStatusText(strOptString5, strOptString6, null));
                            }
                        }
                        // Removal happens whether or not the panel was updated.
                        MapFragment.removePerson(fragment, iIntValue4);
                    }
                }
                return;
            }
            case 6: {
                int i = MapFragment.defaultFlag;
                fragment.refreshMap(2000L);
                return;
            }
            case 7: {
                int i = MapFragment.defaultFlag;
                fragment.getViewModel().reset();
                // The view model is reset before the refresh so the refresh starts from empty
                // state.
                fragment.refreshMap(1200L);
                return;
            }
            case 8: {
                int i = MapFragment.defaultFlag;
                // The refresh runs for every event of this kind. The prompt below needs a true
                // mutual flag, an existing binding and a numeric fromUserId.
                fragment.refreshMap(0L);
                if (j.optBoolean("mutual") && fragment.binding != null) {
                    String strOptString7 = j.optString("fromUserId");
                    Integer numIdentifierNumberToIntOrNull5 = kotlin.text.StringsKt.toIntOrNull(strOptString7);
                    if (numIdentifierNumberToIntOrNull5 != null) {
                        int iIntValue5 = numIdentifierNumberToIntOrNull5;
                        String strOptString8 = j.optString("fromUsername");
                        if (kotlin.text.StringsKt.isBlank(strOptString8)) {
                            strOptString8 = null;
                        }
                        if (strOptString8 == null) {
                            // A blank or missing username falls back to a string resource, so the
                            // title and message always have a name to format.
                            strOptString8 = fragment.getString(2131886283);
                        }
                        // intervalSec defaults to 300 when absent or not numeric, and the value is
                        // passed on to the confirm listener with the sender id.
                        int iOptInt = j.optInt("intervalSec", 300);
                        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext());
                        dialogBuilder.setTitle(fragment.getString(2131886277, strOptString8));
                        dialogBuilder.setMessage(fragment.getString(2131886275, strOptString8));
                        // The negative button has no listener, so pressing it only closes the
                        // dialog.
                        dialogBuilder.setNegativeButton(2131886276, null);
                        dialogBuilder.setPositiveButton(2131886278, new LocationShareConfirmListener(fragment, iIntValue5, iOptInt));
                        dialogBuilder.show();
                    }
                }
                return;
            }
            case 9: {
                String strOptString9 = j.optString("fromUserId");
                Number numIdentifierNumberToIntOrNull6 = kotlin.text.StringsKt.toIntOrNull(strOptString9);
                if (numIdentifierNumberToIntOrNull6 != null) {
                    int iIntValue6 = numIdentifierNumberToIntOrNull6.intValue();
                    int i = MapFragment.defaultFlag;
                    // The request is cleared only for a parseable sender id, but the refresh below
                    // runs in either case.
                    fragment.getViewModel().clearRequest(iIntValue6);
                }
                int i2 = MapFragment.defaultFlag;
                fragment.refreshMap(0L);
                return;
            }
            default: {
                List listFeatures = MapFeatures.features;
                // Each step has its own try block, so a failing reroute does not stop the hazard
                // fetch, and neither failure stops the final refresh.
                try {
                    RouteLayer.instance.rerouteIfNeeded();
                } catch (Exception e) {
                    Log.w("MapFeatures", "socket ready failed", e);
                }
                try {
                    HazardsLayer hazardsLayer = HazardsLayer.instance;
                    // Nearby hazards are fetched only once HazardsLayer has a host.
                    if (HazardsLayer.host != null) {
                        HazardsLayer.fetchNearby(true);
                    }
                } catch (Exception e2) {
                    Log.w("MapFeatures", "hazards socket ready failed", e2);
                }
                int i = MapFragment.defaultFlag;
                fragment.refreshMap(1200L);
                return;
            }
        }
    }

    /**
     * The value 1 passed to super is the Lambda arity for the single-argument invoke.
     */
    public MapUpdateHandler(MapFragment mapFragment, int i) {
        super(1);
        this.kind = i;
        this.fragment = mapFragment;
    }
}

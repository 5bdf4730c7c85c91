/*
 * Applies server hazard events to HazardsLayer's shared state and also serves as several small
 * one-argument functions, picked by kind. Kind 0 inserts or updates a hazard from a JSON object's
 * "hazard" field, and kind 1 removes one by its "id". Both change HazardsLayer.hazardsById, mark
 * the id changed, redraw markers and keep the popup in step with selectedId. Kind 2 tests a
 * WeakReference for a cleared referent, kind 3 maps a MapPerson to its id as text, and kind 4 and
 * every higher kind read a MarkerState's selected flag.
 */
package app.map;

import com.plugin.data.HazardsRepo;
import com.plugin.data.MapPerson;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONObject;
import geo.GeoUtils;

import kotlin.jvm.internal.Intrinsics;

public final class HazardEventHandler extends Lambda implements Function1 {
    public static final HazardEventHandler UPSERT_HAZARD = new HazardEventHandler(0);
    public static final HazardEventHandler REMOVE_HAZARD = new HazardEventHandler(1);
    public static final HazardEventHandler WEAK_REF_CHECK = new HazardEventHandler(2);
    public static final HazardEventHandler PERSON_ID = new HazardEventHandler(3);
    public static final HazardEventHandler PIN_FLAG = new HazardEventHandler(4);
    public static final HazardEventHandler PIN_CLEAR = new HazardEventHandler(5);
    public final int kind;

    /**
     * Dispatches on kind; kinds 0 and 1 return Unit after the JSON handler runs, and the others
     * return a value computed from the argument.
     */
    @Override
    public final Object invoke(Object t) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        switch (kind) {
            case 0:
                invoke((JSONObject) t);
                return unit;
            case 1:
                invoke((JSONObject) t);
                return unit;
            case 2: {
                Reference reference = (WeakReference) t;
                Intrinsics.checkNotNullParameter(reference, "it");
                return Boolean.valueOf(reference.get() == null);
            }
            case 3: {
                MapPerson person = (MapPerson) t;
                Intrinsics.checkNotNullParameter(person, "it");
                return String.valueOf(person.getId());
            }
            case 4: {
                MarkerState markerState = (MarkerState) t;
                switch (kind) {
                    case 4:
                        Intrinsics.checkNotNullParameter(markerState, "it");
                        // Both inner branches return the same boxed selected flag, so kind 4 and
                        // any higher kind behave alike.
                        return markerState.selected;
                    default:
                        Intrinsics.checkNotNullParameter(markerState, "it");
                        return markerState.selected;
                }
            }
            default: {
                MarkerState markerState = (MarkerState) t;
                switch (kind) {
                    case 4:
                        Intrinsics.checkNotNullParameter(markerState, "it");
                        return markerState.selected;
                    default:
                        Intrinsics.checkNotNullParameter(markerState, "it");
                        return markerState.selected;
                }
            }
        }
    }

    /**
     * Runs the upsert for kind 0 and the removal for every other kind; an event that fails any
     * check is dropped without touching state.
     */
    public final void invoke(JSONObject json) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(json, "j");
                HazardsLayer hazardMapController = HazardsLayer.INSTANCE;
                JSONObject hazard = json.optJSONObject("hazard");
                if (hazard != null) {
                    String idText = hazard.optString("id");
                    Intrinsics.checkNotNullExpressionValue(idText, "optString(...)");
                    // A non-numeric id gives null, and the event is ignored.
                    Integer hazardKey = StringsKt.toIntOrNull(idText);
                    if (hazardKey != null) {
                        int hazardId = hazardKey.intValue();
                        String type = hazard.optString("type");
                        // A type outside HazardsRepo's known list becomes null, which drops the
                        // event just below.
                        if (!HazardsRepo.INSTANCE.getTYPES().contains(type)) {
                            type = null;
                        }
                        if (type != null) {
                            double lat = hazard.optDouble("lat");
                            double lng = hazard.optDouble("lng");
                            // Only positive ids are stored; optDouble yields NaN for a missing
                            // coordinate, and the pair must pass GeoUtils.isValidLatLon.
                            if (hazardId > 0 && GeoUtils.isValidLatLon(lat, lng)) {
                                LinkedHashMap hazardsById = HazardsLayer.hazardsById;
                                HazardEntry hazardEntry = (HazardEntry) hazardsById.get(hazardKey);
                                // A missing entry counts as moved, so new hazards also go through
                                // rerouteIfNeeded; an update that repeats an entry's exact lat and
                                // lng gives false and skips the reroute.
                                boolean moved = (hazardEntry != null && hazardEntry.lat == lat && hazardEntry.lng == lng) ? false : true;
                                if (hazardEntry != null) {
                                    hazardEntry.lat = lat;
                                    hazardEntry.lng = lng;
                                    String expiresText = hazard.optString("expiresAt");
                                    Intrinsics.checkNotNull(expiresText);
                                    // An empty string is passed as null, and when parseInstant
                                    // returns null the old expiry is kept.
                                    Long expiresAt = HazardsLayer.parseInstant(expiresText.length() <= 0 ? null : expiresText);
                                    hazardEntry.expiresAt = expiresAt != null ? expiresAt : hazardEntry.expiresAt;
                                    // The current count is the default when the field is absent,
                                    // and a negative value is clamped to 0; for example, -3
                                    // becomes 0.
                                    int confirmations = hazard.optInt("confirmations", hazardEntry.confirmations);
                                    hazardEntry.confirmations = confirmations >= 0 ? confirmations : 0;
                                    hazardEntry.named = hazard.optBoolean("named", hazardEntry.named);
                                    // The cached label is dropped, so none built from the old
                                    // values stays on the entry.
                                    hazardEntry.cachedLabel = null;
                                } else {
                                    // At 500 stored hazards a new id is dropped with no
                                    // markChanged or redraw, while updates to ids already stored
                                    // still apply.
                                    if (hazardsById.size() >= 500) {
                                        return;
                                    }
                                    String createdText = hazard.optString("createdAt");
                                    Intrinsics.checkNotNull(createdText);
                                    Long createdAt = HazardsLayer.parseInstant(createdText.length() <= 0 ? null : createdText);
                                    String expiresText = hazard.optString("expiresAt");
                                    Intrinsics.checkNotNull(expiresText);
                                    Long expiresAt = HazardsLayer.parseInstant(expiresText.length() > 0 ? expiresText : null);
                                    int confirmations = hazard.optInt("confirmations", 0);
                                    if (confirmations < 0) {
                                        confirmations = 0;
                                    }
                                    boolean named = hazard.optBoolean("named", false);
                                    // A new entry gets the parsed times, the clamped confirmation
                                    // count and the named flag, with its remaining fields at
                                    // false, 0 or null.
                                    hazardsById.put(hazardKey, new HazardEntry(hazardId, type, lat, lng, createdAt, expiresAt, confirmations, false, 0, false, named, null, null));
                                }
                                // Runs for both updates and inserts, before the redraw.
                                HazardsLayer.markChanged(hazardId);
                                HazardsLayer.refreshMarkers();
                                // The open popup is refreshed only when it shows this hazard.
                                if (HazardsLayer.selectedId == hazardId) {
                                    HazardsLayer.refreshPopup();
                                }
                                if (moved) {
                                    // The entry is read again after the put, so a newly inserted
                                    // hazard is found as well.
                                    HazardEntry movedEntry = (HazardEntry) hazardsById.get(hazardKey);
                                    if (movedEntry != null) {
                                        HazardsLayer.rerouteIfNeeded(movedEntry);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(json, "j");
                HazardsLayer controller = HazardsLayer.INSTANCE;
                String removedIdText = json.optString("id");
                Intrinsics.checkNotNullExpressionValue(removedIdText, "optString(...)");
                Integer removedKey = StringsKt.toIntOrNull(removedIdText);
                if (removedKey != null) {
                    int removedId = removedKey.intValue();
                    // The id is marked changed before the removal, even when no hazard with that
                    // id is stored.
                    HazardsLayer.markChanged(removedId);
                    // Markers and popup are touched only when an entry was actually removed, and
                    // the popup hides only if it showed this hazard.
                    if (HazardsLayer.hazardsById.remove(removedKey) != null) {
                        HazardsLayer.refreshMarkers();
                        if (HazardsLayer.selectedId == removedId) {
                            HazardsLayer.hidePopup();
                        }
                    }
                }
                return;
        }
    }

    public HazardEventHandler(int kind) {
        super(1);
        this.kind = kind;
    }
}

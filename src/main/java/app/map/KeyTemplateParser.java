/*
 * Handles a click on a hazard marker by building a popup panel for that hazard, wiring its rows to
 * vote, remove and dismiss listeners, showing it through the map host, and filling in address and
 * reporter details. It reads the static state on HazardsLayer (host, hazardsById, scope, popupJob)
 * and writes popupView, selectedId and popupJob, so later listeners can tell whether their popup
 * is still the current one. The address comes from GeocodeRepo's cache when that returns non-null;
 * otherwise an AddressLookupTask coroutine fills it in. Every path that does not throw returns
 * true, so the click is always consumed.
 */
package app.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.PopupBinding;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.plugin.data.GeocodeRepo;
import com.plugin.ui.fragments.MapFragment;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.LinkedHashMap;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import androidx.viewbinding.ViewBindings;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class KeyTemplateParser implements Marker.OnMarkerClickListener {

    // Selects the key type parsed by c(); for marker clicks it is the hazard id.
    public final int kind;

    @Override
    public boolean onMarkerClick(Marker marker, MapView mapView) {
        HazardsLayer hazardsLayer = HazardsLayer.INSTANCE;
        MapHost fragmentHandle = HazardsLayer.host;
        // With no map host there is nowhere to show a panel, so the click is consumed and nothing
        // is built.
        if (fragmentHandle != null) {
            LinkedHashMap linkedHashMap = HazardsLayer.hazardsById;
            int id = this.kind;
            // An id missing from hazardsById also skips the popup but still returns true at the
            // end.
            if (linkedHashMap.get(id) != null) {
                // The layout is inflated with a null parent and attachToRoot false, so the view
                // stays detached until showPanel adds it.
                View inflate = LayoutInflater.from(((MapFragment) fragmentHandle).getMapView().getContext()).inflate(2131493014, (ViewGroup) null, false);
                // i holds the id currently being looked up, set before each nested lookup, so the
                // exception at the end names whichever required child came back null.
                int i = 2131296977;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296977);
                if (textView != null) {
                    i = 2131296978;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131296978);
                    if (textView2 != null) {
                        i = 2131296979;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131296979);
                        if (textView3 != null) {
                            i = 2131296980;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131296980);
                            if (textView4 != null) {
                                i = 2131296981;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131296981);
                                if (textView5 != null) {
                                    i = 2131296982;
                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, 2131296982);
                                    if (textView6 != null) {
                                        i = 2131296985;
                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296985);
                                        if (linearLayout != null) {
                                            i = 2131296987;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296987);
                                            if (linearLayout2 != null) {
                                                i = 2131296989;
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296989);
                                                if (linearLayout3 != null) {
                                                    i = 2131296990;
                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296990);
                                                    if (linearLayout4 != null) {
                                                        // The inflated root is the popup root itself; it is
                                                        // passed to every listener so each can compare it
                                                        // against HazardsLayer.popupView before acting.
                                                        LinearLayout linearLayout5 = (LinearLayout) inflate;
                                                        final PopupBinding popupBinding = new PopupBinding(linearLayout5, textView, textView2, textView3, textView4, textView5, textView6, linearLayout, linearLayout2, linearLayout3, linearLayout4);
                                                        LinearLayout linearLayout6 = linearLayout3;
                                                        final int i2 = 0;
                                                        // Each row listener carries the hazard id and a
                                                        // mode: this row gets 0 (HazardVoteTask with true),
                                                        // the next gets 1 (HazardVoteTask with false) and
                                                        // the third gets 2 (HazardRemoveTask).
                                                        linearLayout6.setOnClickListener(new RowClickListener(linearLayout5, id, i2));
                                                        LinearLayout linearLayout7 = linearLayout;
                                                        linearLayout7.setOnClickListener(new RowClickListener(linearLayout5, id, 1));
                                                        linearLayout2.setOnClickListener(new RowClickListener(linearLayout5, id, 2));
                                                        // Mode 1 of SheetDismissListener hides the popup
                                                        // only while this root is still popupView, so a
                                                        // stale close button does nothing.
                                                        textView6.setOnClickListener(new SheetDismissListener(linearLayout5, 1));
                                                        // The binding is kept on the root as its tag, tying
                                                        // the child views to the view they belong to.
                                                        linearLayout5.setTag(popupBinding);
                                                        MapHost fragmentHandle2 = HazardsLayer.host;
                                                        if (fragmentHandle2 != null) {
                                                            // Recording this root as popupView is what lets the
                                                            // row and dismiss listeners act; once a later popup
                                                            // replaces it, their identity checks fail and clicks
                                                            // on the old root are ignored.
                                                            HazardsLayer.popupView = linearLayout5;
                                                            HazardsLayer.selectedId = id;
                                                            linearLayout5.addOnAttachStateChangeListener(new ReportSheetAttachListener());
                                                            ((MapFragment) fragmentHandle2).showPanel(linearLayout5);
                                                        }
                                                        // bindPopup runs even when no host remained to show
                                                        // the panel, so the binding is always filled for the
                                                        // chosen id.
                                                        HazardsLayer.bindPopup(popupBinding, id);
                                                        // The entry is fetched again rather than reused from
                                                        // the presence check; a null here ends the click
                                                        // after binding, with no address or reporter work.
                                                        HazardEntry hazardEntry = (HazardEntry) linkedHashMap.get(id);
                                                        if (hazardEntry == null) {
                                                            return true;
                                                        }
                                                        double d = hazardEntry.lat;
                                                        double d2 = hazardEntry.lng;
                                                        // z starts true and is cleared only for an empty
                                                        // cached string, so an empty cache hit leaves the
                                                        // address view hidden and starts no lookup either.
                                                        boolean z = true;
                                                        Context context = linearLayout5.getContext();
                                                        // A non-null cached value is used directly; only
                                                        // null leads to the asynchronous lookup in the else
                                                        // branch.
                                                        String q = GeocodeRepo.INSTANCE.cachedNearest(d, d2);
                                                        if (q != null) {
                                                            if (q.length() <= 0) {
                                                                z = false;
                                                            }
                                                            if (z) {
                                                                textView.setText(context.getString(2131887417, new Object[]{q}));
                                                                textView.setVisibility(0);
                                                            }
                                                        } else {
                                                            CoroutineScope coroutineScope = HazardsLayer.scope;
                                                            if (coroutineScope != null) {
                                                                // A placeholder text is shown while the lookup runs;
                                                                // without a scope neither the placeholder nor the
                                                                // lookup appears.
                                                                textView.setText(context.getString(2131887416));
                                                                textView.setVisibility(0);
                                                                // Only one detailJob is kept: the previous one is
                                                                // given cancel(null) before the new task replaces it.
                                                                Job detailJob = HazardsLayer.popupJob;
                                                                if (detailJob != null) {
                                                                    detailJob.cancel(null);
                                                                }
                                                                // Storing the new job in popupJob lets the next
                                                                // marker click cancel it, so a slow lookup cannot
                                                                // write into a popup that has since been replaced.
                                                                HazardsLayer.popupJob = BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddressLookupTask(d, d2, linearLayout5, textView, null));
                                                            }
                                                        }
                                                        // The reporter fetch starts only when needsLookup is
                                                        // true, reporterName is null and lookupJob is null;
                                                        // for example, an entry with needsLookup true but a
                                                        // known reporterName returns here with no fetch.
                                                        if (!hazardEntry.needsLookup || hazardEntry.reporterName != null || hazardEntry.lookupJob != null) {
                                                            return true;
                                                        }
                                                        CoroutineScope coroutineScope2 = HazardsLayer.scope;
                                                        if (coroutineScope2 == null) {
                                                            return true;
                                                        }
                                                        // Unlike the address lookup, this job is not stored,
                                                        // so a later popup does not cancel it; it gets the
                                                        // root so its result can be matched to this popup.
                                                        BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HazardReporterFetchJob(id, linearLayout5, null));
                                                        return true;
                                                    }
                                                    i = 2131296990;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any required child lookup returns null; getResourceName turns the
                // id held in i into a readable resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
            }
        }
        return true;
    }

    /**
     * The int given here is the key used in hazardsById and passed on as the hazard id to every
     * task and listener.
     */
    public KeyTemplateParser(int i) {
        this.kind = i;
    }
}

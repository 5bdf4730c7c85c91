/*
 * Runs the map's place-search panel. search reads and trims the query, rejects short ones, shows a
 * status message, cancels any earlier job and launches a GeocodeSearchJob coroutine in the given
 * scope. The map centre is passed along when it is valid. hide cancels that job, clears results
 * and status, and tells onVisibilityChanged when the panel closes. Once released is true, search
 * and hide do nothing and isShown reports false. isOpen, close and collapse delegate to isShown
 * and hide.
 */
package app.map;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

import app.binding.FragmentMapBinding;
import geo.GeoUtils;
import app.tasks.MapUpdateHandler;
import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import androidx.core.content.ContextCompat;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SearchPanel {
    public final FragmentMapBinding binding;
    public final CoroutineScope scope;
    public final Function0 onSearchCleared;
    public final Function1 onVisibilityChanged;
    /**
     * The one search in flight. A new search cancels it, and hide cancels it and clears it.
     */
    public Job searchJob;
    public final Function2 onMessageShown;
    public boolean released;
    /** onMessageShown under the name a result row's click (ActionClickListener2 kind 6) calls: pans to the place and opens directions. */
    public final Function2 onSelect;

    /**
     * onVisibilityChanged arrives as a MapUpdateHandler and is kept as a Function1. onSelect and
     * onMessageShown refer to the same function.
     */
    public SearchPanel(FragmentMapBinding binding, LifecycleCoroutineScope scope, Function0 onSearchCleared, MapUpdateHandler onVisibilityChanged, Function2 onMessageShown) {
        this.binding = binding;
        this.scope = scope;
        this.onSearchCleared = onSearchCleared;
        this.onVisibilityChanged = onVisibilityChanged;
        this.onMessageShown = onMessageShown;
        this.onSelect = onMessageShown;
    }

    public final void setKeyboardVisible(boolean visible) {
        View input = binding.etMapSearch;
        Context context = input.getContext();
        // "input_method" is Context.INPUT_METHOD_SERVICE. Without that service the keyboard is
        // left as it is.
        Object service = context.getSystemService("input_method");
        InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        if (imm == null) return;

        try {
            if (visible) {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                imm.showSoftInput(input, 1);
            } else {
                IBinder token = input.getWindowToken();
                // Hiding by window token works even when the field does not have focus. Exceptions
                // are swallowed so keyboard trouble cannot break search or hide.
                imm.hideSoftInputFromWindow(token, 0);
            }
        } catch (Exception e) {
            // Ignore.
        }
    }

    public final void search() {
        if (released) return;

        Context context = binding.rootView.getContext();

        Editable editable = binding.etMapSearch.getText();
        // Null text counts as an empty query.
        String query = editable != null ? StringsKt.trim(editable.toString()).toString() : null;
        if (query == null) query = "";

        // Queries under 2 characters after trimming show an error message. For example " a " trims
        // to "a", length 1.
        if (query.length() < 2) {
            String prompt = context.getString(2131887495);
            showMessage(prompt, true);
            return;
        }

        // Old results are cleared and the extras are set GONE (8) before the new search starts.
        setKeyboardVisible(false);
        binding.searchResults.removeAllViews();
        binding.searchExtras.setVisibility(8);

        String searchingMessage = context.getString(2131887494);
        showMessage(searchingMessage, false);

        GeoPoint center;
        try {
            // A failing getMapCenter, or an invalid centre, leaves center null and the search runs
            // without a location.
            IGeoPoint actualCenter = binding.mapView.getMapCenter();
            center = new GeoPoint(actualCenter.getLatitude(), actualCenter.getLongitude());
        } catch (Exception e) {
            center = null;
        }

        if (!(center != null && GeoUtils.isValidPoint(center))) {
            center = null;
        }

        // The earlier job is cancelled first, so its results do not compete with the new query's.
        Job oldJob = searchJob;
        if (oldJob != null) {
            oldJob.cancel(null);
        }

        GeocodeSearchJob coroutine = new GeocodeSearchJob(query, center, this, context);
        // The Job is stored so a later search or hide can cancel it.
        searchJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> coroutine.run(c));
    }

    public final boolean isShown() {
        // Visibility 0 is View.VISIBLE.
        return !released && binding.searchPanel.getVisibility() == 0;
    }

    public final void showMessage(String message, boolean isError) {
        Context context = binding.rootView.getContext();

        // showMessage does not check released. isError chooses between two colour resources for
        // the text.
        binding.searchStatus.setVisibility(0);
        TextView textView = binding.searchMessage;
        textView.setText(message);

        int resId = isError ? 2131099766 : 2131099765;
        textView.setTextColor(ContextCompat.getColor(context, resId));
        binding.searchMessage.setVisibility(0);
    }

    public final void hide() {
        if (released) return;

        Job job = searchJob;
        if (job != null) {
            job.cancel(null);
        }

        searchJob = null;
        setKeyboardVisible(false);

        binding.etMapSearch.clearFocus();
        binding.searchResults.removeAllViews();
        binding.searchStatus.setVisibility(8);

        // The callback fires only when the panel was actually visible, so a second hide reports
        // nothing.
        boolean wasVisible = binding.searchPanel.getVisibility() == 0;
        binding.searchPanel.setVisibility(8);
        if (wasVisible) {
            onVisibilityChanged.invoke(Boolean.FALSE);
        }

    }

    /** isShown, as a result row's click asks it. */
    public final boolean isOpen() {
        return isShown();
    }

    /** hide, as a result row's click closes the panel before onSelect. */
    public final void close() {
        hide();
    }

    /** hide, as opening a person's panel (MapUpdateHandler kind 1) folds the search away. */
    public final void collapse() {
        hide();
    }
}

/*
 * Collects several flows that feed PlugsFragment, with one collector instance per flow. The mode
 * says which flow the instance serves. Modes 0 to 3 only trigger updateContent(false). Modes 4 and
 * 5 fill searchAdapter or groupSearchAdapter, mode 6 drives the loading view, and any other mode
 * drives the penalty banner. The fragment's binding and adapters must exist before these flows
 * emit, because each path throws when they are missing.
 */
package app.tasks;

import com.plugin.ui.fragments.PlugsFragment;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.recyclerview.widget.ListAdapter;
import app.binding.PlugsBinding;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * FlowCollector for PlugsFragment. mode fixes the type of each emitted value: modes 0, 1, 4 and 5 take
 * a List, modes 2, 3 and 6 take a Boolean, and any other mode takes a nullable String. A value of
 * the wrong type fails at the cast in emit.
 */
public final class PlugsFlowCollector implements FlowCollector {
    public final int mode;
    public final PlugsFragment fragment;

    public PlugsFlowCollector(PlugsFragment plugsFragment, int mode) {
        this.mode = mode;
        this.fragment = plugsFragment;
    }

    /**
     * Modes 0 and 1 ignore the list's contents and only call updateContent(false); the list's
     * items are submitted only in modes 4 and 5.
     */
    public final Object handleResults(List list) {
        Unit result = Unit.INSTANCE;
        int mode = this.mode;
        PlugsFragment plugsFragment = this.fragment;
        switch (mode) {
            case 0: {
                int initialTab = PlugsFragment.initialTab;
                plugsFragment.updateContent(false);
                break;
            }
            case 1: {
                int initialTab = PlugsFragment.initialTab;
                plugsFragment.updateContent(false);
                break;
            }
            case 4:
                ListAdapter searchAdapter = plugsFragment.searchAdapter;
                if (searchAdapter == null) {
                    // An adapter that was never assigned throws
                    // UninitializedPropertyAccessException here, so the adapters must be created
                    // before collection starts.
                    Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                    throw null;
                }
                searchAdapter.submitList(list);
                // The clear control is refreshed only by the adapter that matches the current
                // search mode, searchAdapter when searchMode is false and groupSearchAdapter when
                // it is true, so results for the other list leave it alone.
                if (!plugsFragment.searchMode) {
                    PlugsFragment.updateClearVisibility(plugsFragment);
                    break;
                }
                break;
            default:
                ListAdapter groupSearchAdapter = plugsFragment.groupSearchAdapter;
                if (groupSearchAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("groupSearchAdapter");
                    throw null;
                }
                groupSearchAdapter.submitList(list);
                if (plugsFragment.searchMode) {
                    PlugsFragment.updateClearVisibility(plugsFragment);
                    break;
                }
                break;
        }
        // Search results that arrive show the results list, which PlugsSearchWatcher hides for an
        // empty query until results have loaded; from then on it stays on screen.
        if (mode >= 4 && !list.isEmpty()) {
            // An empty result list never resets resultsLoaded or hides the view, and the results
            // view is shown right away only when tab 2 is selected.
            plugsFragment.resultsLoaded = true;
            if (plugsFragment.selectedTab == 2) plugsFragment.binding.resultsView.setVisibility(0);
        }
        return result;
    }

    /**
     * In mode 6 the flag drives the loading view; in modes 2 and 3 it is ignored and
     * updateContent(false) runs instead.
     */
    public final Object handleVisibility(boolean visible) {
        Unit result = Unit.INSTANCE;
        int mode = this.mode;
        PlugsFragment plugsFragment = this.fragment;
        switch (mode) {
            case 2: {
                int initialTab = PlugsFragment.initialTab;
                plugsFragment.updateContent(false);
                break;
            }
            case 3: {
                int initialTab = PlugsFragment.initialTab;
                plugsFragment.updateContent(false);
                break;
            }
            default:
                PlugsBinding plugsBinding = plugsFragment.binding;
                Intrinsics.checkNotNull(plugsBinding);
                plugsBinding.loadingView.setVisibility(visible ? 0 : 8);
                // The clear control is refreshed only when loading ends, not while the loading
                // view is on screen.
                if (!visible) {
                    PlugsFragment.updateClearVisibility(plugsFragment);
                    break;
                }
                break;
        }
        return result;
    }

    @Override // flow.Collector
    public final Object emit(Object value, Continuation continuation) {
        int mode = this.mode;
        Unit result = Unit.INSTANCE;
        PlugsFragment plugsFragment = this.fragment;
        switch (mode) {
            case 0:
                handleResults((List) value);
                break;
            case 1:
                handleResults((List) value);
                break;
            case 2:
                handleVisibility(((Boolean) value).booleanValue());
                break;
            case 3:
                handleVisibility(((Boolean) value).booleanValue());
                break;
            case 4:
                handleResults((List) value);
                break;
            case 5:
                handleResults((List) value);
                break;
            case 6:
                handleVisibility(((Boolean) value).booleanValue());
                break;
            default:
                String penaltyUntil = (String) value;
                if (penaltyUntil != null) {
                    PlugsBinding bannerBinding = plugsFragment.binding;
                    Intrinsics.checkNotNull(bannerBinding);
                    bannerBinding.penaltyBanner.setVisibility(0);
                    PlugsBinding textBinding = plugsFragment.binding;
                    Intrinsics.checkNotNull(textBinding);
                    // The timestamp is reshaped by splitting the string, not by parsing it:
                    // "xTy.z" becomes "Penalty active until x yZ". Without a "T" both parts fall
                    // back to the whole string, so "s" gives "s sZ". Without a "." the time part
                    // keeps everything after the "T".
                    textBinding.penaltyText.setText("Penalty active until " + StringsKt.substringBefore(penaltyUntil, "T", penaltyUntil) + " " + StringsKt.substringBefore(StringsKt.substringAfter(penaltyUntil, "T", penaltyUntil), ".", StringsKt.substringAfter(penaltyUntil, "T", penaltyUntil)) + "Z");
                    break;
                } else {
                    // A null value means there is no active penalty, so the banner is hidden.
                    PlugsBinding hiddenBinding = plugsFragment.binding;
                    Intrinsics.checkNotNull(hiddenBinding);
                    hiddenBinding.penaltyBanner.setVisibility(8);
                    break;
                }
        }
        return result;
    }
}

/*
 * Shows a searchable contact list whose state comes from a lazily created CloseFriendsViewModel.
 * onCreateView binds the views, and onViewCreated resets the model's audience once, builds a
 * ContactListAdapter over the model's selected collection, seeds the search query, wires click and
 * text listeners, and launches a CloseFriendsStateCollector in the view lifecycle scope.
 * updateEmptyState, updateLoading and showMessage read the current audienceFlow value and adjust
 * the message, the save button and the progress bar. Each of them returns early when binding is
 * null, that is, outside the view's lifetime.
 */
package com.plugin.ui.stories;

import app.story.CloseFriendsClickListener;
import app.story.CloseFriendsStateCollector;
import app.story.CloseFriendsViewModel;
import app.story.ContactListAdapter;
import app.story.LoadedState;
import app.story.LoadingState;
import app.story.RefreshAction;
import app.story.LoadState;

import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


import app.support.CompatHelper;

import kotlin.jvm.internal.Reflection;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Lazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import app.lifecycle.FragmentOwnerLambda;
import androidx.lifecycle.LifecycleOwner;

import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;

import com.google.android.material.button.MaterialButton;
import app.binding.CloseFriendsBinding;

import app.text.SearchTextWatcher;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

public final class CloseFriendsFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    public CloseFriendsBinding binding;
    public ContactListAdapter adapter;
    /**
     * Resolved on the first getViewModel call through the owner, store, extras and factory lambdas
     * built in the constructor.
     */
    public final Lazy viewModel;

    public CloseFriendsFragment() {
        FragmentOwnerLambda ownerProvider = new FragmentOwnerLambda(11, this);
        Lazy ownerLazy = LazyKt.lazy(new OwnerSupplier(11, ownerProvider));
        viewModel = CompatHelper.createViewModel(this, Reflection.getOrCreateKotlinClass(CloseFriendsViewModel.class), new StoreProviderLambda(ownerLazy, 11), new DefaultExtrasLambda(ownerLazy, 11), new DefaultFactoryLambda(this, ownerLazy, 11));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Views are checked in order while id tracks the one being looked up, so a missing view is
        // named in the thrown exception.
        View view = inflater.inflate(2131493005, container, false);

        int id = 2131296923;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296923);
        if (backButton != null) {
            id = 2131296924;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, 2131296924);
            if (titleView != null) {
                id = 2131296925;
                EditText searchField = (EditText) ViewBindings.findChildViewById(view, 2131296925);
                if (searchField != null) {
                    id = 2131296926;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296926);
                    if (recyclerView != null) {
                        id = 2131296927;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131296927);
                        if (progressBar != null) {
                            id = 2131296928;
                            MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131296928);
                            if (saveButton != null) {
                                id = 2131296929;
                                TextView messageView = (TextView) ViewBindings.findChildViewById(view, 2131296929);
                                if (messageView != null) {
                                    this.binding = new CloseFriendsBinding((LinearLayout) view, backButton, titleView, searchField, recyclerView, progressBar, saveButton, messageView);

                                    LinearLayout root = binding.b();
                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Adapter and binding are released before super so nothing keeps the destroyed views.
        this.adapter = null;
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        CloseFriendsBinding b = binding;
        if (b == null) {
            return;
        }

        CloseFriendsViewModel vm = getViewModel();
        // refreshing stays true after the first call, so later onViewCreated calls against the
        // same view model skip resetAudience.
        if (!vm.refreshing) {
            vm.refreshing = true;
            vm.resetAudience();
        }

        // A new adapter is built for each view, sharing the view model's selected collection so
        // selections persist across view recreation.
        ContactListAdapter listAdapter = new ContactListAdapter(getViewModel().selected, new RefreshAction(this, 0), new RefreshAction(this, 1));
        adapter = listAdapter;

        RecyclerView recyclerView = (RecyclerView) b.f;
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);

        EditText searchField = (EditText) b.e;
        Editable editable = searchField.getText();
        String query;
        if (editable != null) {
            query = editable.toString();
        } else {
            query = null;
        }
        // A null text becomes the empty string, so setQuery always receives a non-null query.
        if (query == null) {
            query = "";
        }
        listAdapter.setQuery(query);

        ((ImageButton) b.c).setOnClickListener(new CloseFriendsClickListener(this, 0));
        ((TextView) b.i).setOnClickListener(new CloseFriendsClickListener(this, 1));
        ((MaterialButton) b.h).setOnClickListener(new CloseFriendsClickListener(this, 2));

        searchField.addTextChangedListener(new SearchTextWatcher(7, this));

        LifecycleOwner owner = getViewLifecycleOwner();
        // The collector runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseFriendsStateCollector(owner, this, null));
    }

    public final CloseFriendsViewModel getViewModel() {
        return (CloseFriendsViewModel) viewModel.getValue();
    }

    public final void updateEmptyState() {
        CloseFriendsBinding b = this.binding;
        if (b == null) {
            return;
        }
        // Only a LoadedState updates the message; any other state leaves it as it is.
        LoadState state = (LoadState) getViewModel().audienceFlow.getValue();
        if (!(state instanceof LoadedState)) {
            return;
        }
        // Three outcomes: items present and the adapter has rows hides the message (8 is
        // View.GONE); items present but the adapter reports zero rows shows one message; no items
        // at all shows another.
        if (!(((LoadedState) state).items).isEmpty()) {
            ContactListAdapter currentAdapter = adapter;
            if (currentAdapter != null && currentAdapter.getItemCount() != 0) {
                ((TextView) b.i).setVisibility(8);
                return;
            } else {
                String message = getString(2131887267);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                showMessage(message, false);
                return;
            }
        }

        String message = getString(2131887237);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        showMessage(message, false);
    }

    public final void updateLoading(boolean loading) {
        CloseFriendsBinding b = this.binding;
        if (b == null) {
            return;
        }
        // The save button is usable only once the audience has loaded.
        Object state = getViewModel().audienceFlow.getValue();
        boolean loaded;
        if (state instanceof LoadedState) {
            loaded = true;
        } else {
            loaded = false;
        }

        MaterialButton saveButton = (MaterialButton) b.h;
        // Enabled only when loaded and not loading: loaded with loading true gives a disabled
        // button at alpha 0.45 with the loading label, and loaded with loading false gives alpha
        // 1.0 with the normal label.
        saveButton.setEnabled(loaded && !loading);
        saveButton.setAlpha(loaded && !loading ? 1.0F : 0.45F);
        saveButton.setText(getString(loading ? 2131887242 : 2131887240));
        // The progress bar is shown (0 is View.VISIBLE) while loading, but when loading ends it is
        // hidden only if the flow is not still in LoadingState, so the flow's own load keeps it
        // visible.
        if (loading) {
            ((ProgressBar) b.g).setVisibility(0);
        } else if (!(getViewModel().audienceFlow.getValue() instanceof LoadingState)) {
            ((ProgressBar) b.g).setVisibility(8);
        }
    }

    /**
     * Does nothing without a binding or a context; error chooses between two color resources, and
     * the message view is always made visible.
     */
    public final void showMessage(String text, boolean error) {
        CloseFriendsBinding b = this.binding;
        if (b == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        TextView messageView = (TextView) b.i;
        messageView.setText(text);
        int colorRes;
        if (error) {
            colorRes = 2131099766;
        } else {
            colorRes = 2131099765;
        }
        messageView.setTextColor(context.getColor(colorRes));
        messageView.setVisibility(0);
    }
}

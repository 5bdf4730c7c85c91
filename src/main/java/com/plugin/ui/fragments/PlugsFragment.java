/*
 * Shows two filtered user lists and a search pane, chosen by a tab index, and keeps their
 * empty-state messages in step with a shared view model. The fragment resolves the view model
 * lazily and binds its views in onCreateView. onViewCreated then builds the adapters, wires the
 * listeners, selects the first tab, launches eight coroutines in the view lifecycle scope and
 * subscribes to three socket events and to reconnects. updateContent reads the view model's lists,
 * filters them by the current query, submits them to the adapters and sets each message's text and
 * visibility. The shared state is binding, which is null outside the view's lifetime, along with
 * searchQuery, selectedTab, searchMode and searchJob; any call that reaches selectTab needs
 * binding to be set first.
 */
package com.plugin.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import app.fragment.ViewModelLazyFactory;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.ListAdapter;
import androidx.viewbinding.ViewBindings;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;




import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.plugin.data.SocketExtKt;


import java.util.List;


import app.binding.PlugsBinding;
import app.lifecycle.FragmentOwnerLambda;
import app.lifecycle.FragmentCallbackLambda;

import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;
import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;

import app.chat.MixedListAdapter;
import app.chat.UserListAdapter;

import app.tasks.EditorActionListener;
import app.tasks.PlugsClickListener;
import app.tasks.PlugsFilterListener;
import app.tasks.PlugsLambda;
import app.tasks.PlugsLoadContinuation;
import app.tasks.PlugsLoadJob;
import app.tasks.PlugsLoadJob2;
import app.tasks.PlugsObserveJob;
import app.tasks.PlugsObserveTask;
import app.tasks.PlugsRefreshContinuation;
import app.tasks.PlugsRefreshTask;
import app.tasks.PlugsRefreshTask2;
import app.tasks.PlugsSearchWatcher;
import app.tasks.ScrollToTopRunnable;
import app.tasks.SearchViewModel;
import app.tasks.UserSearch;


/**
 * The view lifecycle methods build and tear down the views, while the public fields and static
 * helpers are read and changed by the listener and task classes, which receive this instance.
 */
public final class PlugsFragment extends Fragment {
    /**
     * Tab indices that selectTab and updateContent compare against. selectTab accepts any int, so
     * an index such as 3 hides both lists, the search layout and the search list, and leaves only
     * frmUsers visible.
     */
    public static final int TAB_MY_PLUGS = 0;
    private static final int TAB_RECEIVED = 1;
    private static final int TAB_SEARCH = 2;
    /** The tab shown first; the tasks read it as they start. */
    public static final int initialTab = TAB_MY_PLUGS;

    /**
     * Set in onCreateView and cleared in onDestroyView. Code that reads it through checkNotNull
     * throws if it runs while no view exists, whereas updateContent and updateClearVisibility
     * return early in that case.
     */
    public PlugsBinding binding;
    /**
     * Holds the SearchViewModel lazily; nothing is created until getViewModel first reads the
     * value.
     */
    public final Lazy viewModel;

    /**
     * Stays null until onViewCreated, and updateContent returns early while it is null. All three
     * user adapters share the same item callbacks.
     */
    public UserListAdapter myPlugsAdapter;
    public UserListAdapter receivedAdapter;
    public UserListAdapter searchAdapter;
    /**
     * Built with its own callback. Nothing shown here attaches it to a RecyclerView.
     */
    public MixedListAdapter groupSearchAdapter;

    /**
     * Raw query text. updateContent normalizes it for filtering but inserts it unchanged into the
     * result messages.
     */
    public String searchQuery = "";
    /**
     * Chooses which view-model list updateClearVisibility checks: details when true, loading when
     * false.
     */
    public boolean searchMode = false;
    /**
     * Cancelled in onDestroyView when non-null, so a search cannot outlive the view it would
     * update.
     */
    public Job searchJob;
    /**
     * Written only by selectTab. updateContent reads it so that each empty message shows only on
     * its own tab.
     */
    public int selectedTab = TAB_MY_PLUGS;
    /**
     * Set in onViewCreated and cleared in onViewStateRestored. AndroidX calls onViewStateRestored
     * after onViewCreated, so the flag is true only between those two callbacks.
     */
    public boolean viewCreated = false;
    /** Whether search results have been shown; until then an empty query hides the results list. */
    public boolean resultsLoaded = false;

    /**
     * The store, extras and factory all come from the same owner, so they refer to one
     * ViewModelStoreOwner. LazyThreadSafetyMode.NONE does no locking, so the first access must
     * happen on a single thread.
     */
    public PlugsFragment() {
        // One owner lazy shared by the store, extras and factory producers
        Lazy ownerLazy =
                LazyKt.lazy(LazyThreadSafetyMode.NONE, 
                        new OwnerSupplier(
                                7,
                                new FragmentOwnerLambda(8, this)));
        // Only describes how to obtain the view model. The store lookup and the factory run on the
        // first getValue.
        viewModel =
                ViewModelLazyFactory.createViewModelLazy(
                        this,
                        Reflection.getOrCreateKotlinClass(SearchViewModel.class),
                        new StoreProviderLambda(ownerLazy, 7),
                        new DefaultExtrasLambda(ownerLazy, 7),
                        new DefaultFactoryLambda(this, ownerLazy, 7));
    }

    // Binds the layout views; throws if a required view is missing
    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = i.inflate(2131492927, c, false);
        // id always holds the lookup currently being tried. On a null result the chain falls
        // through with id still naming that view. For example, if the third lookup fails, id is
        // 2131296466 and the exception names that resource.
        int id = 2131296420;
        ImageView imgSearchIcon = (ImageView) ViewBindings.findChildViewById(v, 2131296420);
        if (imgSearchIcon != null) {
            id = 2131296465;
            ImageView btnModeFollowers = (ImageView) ViewBindings.findChildViewById(v, 2131296465);
            if (btnModeFollowers != null) {
                id = 2131296466;
                TextView btnModeUsers = (TextView) ViewBindings.findChildViewById(v, 2131296466);
                if (btnModeUsers != null) {
                    id = 2131296467;
                    MaterialButton btnSearchAction = (MaterialButton) ViewBindings.findChildViewById(v, 2131296467);
                    if (btnSearchAction != null) {
                        id = 2131296468;
                        MaterialButton btnSearchBack = (MaterialButton) ViewBindings.findChildViewById(v, 2131296468);
                        if (btnSearchBack != null) {
                            id = 2131296479;
                            MaterialButton btnTabMyPlugs = (MaterialButton) ViewBindings.findChildViewById(v, 2131296479);
                            if (btnTabMyPlugs != null) {
                                id = 2131296480;
                                MaterialButton btnTabReceived = (MaterialButton) ViewBindings.findChildViewById(v, 2131296480);
                                if (btnTabReceived != null) {
                                    id = 2131296481;
                                    MaterialButton btnTabSearch = (MaterialButton) ViewBindings.findChildViewById(v, 2131296481);
                                    if (btnTabSearch != null) {
                                        id = 2131296504;
                                        LinearLayout contentLayoutView = (LinearLayout) ViewBindings.findChildViewById(v, 2131296504);
                                        if (contentLayoutView != null) {
                                            id = 2131296614;
                                            EditText editSearchQuery = (EditText) ViewBindings.findChildViewById(v, 2131296614);
                                            if (editSearchQuery != null) {
                                                id = 2131296626;
                                                EditText editSearchUser = (EditText) ViewBindings.findChildViewById(v, 2131296626);
                                                if (editSearchUser != null) {
                                                    id = 2131296640;
                                                    LinearLayout frmUsers = (LinearLayout) ViewBindings.findChildViewById(v, 2131296640);
                                                    if (frmUsers != null) {
                                                        id = 2131297103;
                                                        RecyclerView recyclerMyPlugs = (RecyclerView) ViewBindings.findChildViewById(v, 2131297103);
                                                        if (recyclerMyPlugs != null) {
                                                            id = 2131297105;
                                                            RecyclerView recyclerReceived = (RecyclerView) ViewBindings.findChildViewById(v, 2131297105);
                                                            if (recyclerReceived != null) {
                                                                id = 2131297106;
                                                                RecyclerView recyclerSearch = (RecyclerView) ViewBindings.findChildViewById(v, 2131297106);
                                                                if (recyclerSearch != null) {
                                                                    id = 2131297120;
                                                                    LinearLayout searchLayoutView = (LinearLayout) ViewBindings.findChildViewById(v, 2131297120);
                                                                    if (searchLayoutView != null) {
                                                                        id = 2131297121;
                                                                        ProgressBar searchProgressBar = (ProgressBar) ViewBindings.findChildViewById(v, 2131297121);
                                                                        if (searchProgressBar != null) {
                                                                            id = 2131297244;
                                                                            MaterialButtonToggleGroup toggleSearchType = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(v, 2131297244);
                                                                            if (toggleSearchType != null) {
                                                                                id = 2131297285;
                                                                                MaterialButtonToggleGroup toggleUserType = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(v, 2131297285);
                                                                                if (toggleUserType != null) {
                                                                                    id = 2131297336;
                                                                                    TextView txtAlphabetHint = (TextView) ViewBindings.findChildViewById(v, 2131297336);
                                                                                    if (txtAlphabetHint != null) {
                                                                                        id = 2131297365;
                                                                                        TextView txtAlphabetMessage = (TextView) ViewBindings.findChildViewById(v, 2131297365);
                                                                                        if (txtAlphabetMessage != null) {
                                                                                            id = 2131297380;
                                                                                            TextView txtDefaultMessage = (TextView) ViewBindings.findChildViewById(v, 2131297380);
                                                                                            if (txtDefaultMessage != null) {
                                                                                                id = 2131297412;
                                                                                                TextView txtEmptyFollowers = (TextView) ViewBindings.findChildViewById(v, 2131297412);
                                                                                                if (txtEmptyFollowers != null) {
                                                                                                    id = 2131297424;
                                                                                                    TextView txtEmptyUsers = (TextView) ViewBindings.findChildViewById(v, 2131297424);
                                                                                                    if (txtEmptyUsers != null) {
                                                                                                        id = 2131297425;
                                                                                                        TextView txtEmptyViewMessage = (TextView) ViewBindings.findChildViewById(v, 2131297425);
                                                                                                        if (txtEmptyViewMessage != null) {
                                                                                                            // The inflated root must be a LinearLayout, or this
                                                                                                            // cast throws ClassCastException.
                                                                                                            LinearLayout root = (LinearLayout) v;
                                                                                                            // Stores every view found into the binding that the
                                                                                                            // rest of the fragment reads.
                                                                                                            binding = new PlugsBinding(root, imgSearchIcon, btnModeFollowers, btnModeUsers, btnSearchBack, btnTabMyPlugs, btnTabSearch, contentLayoutView, editSearchQuery, editSearchUser, frmUsers, recyclerMyPlugs, recyclerReceived, recyclerSearch, searchLayoutView, searchProgressBar, toggleSearchType, toggleUserType, txtAlphabetHint, txtAlphabetMessage, txtDefaultMessage, txtEmptyFollowers, txtEmptyUsers, txtEmptyViewMessage);
                                                                                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                                                            return root;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resources.getResourceName turns the numeric id into its resource name for the message,
        // and throws Resources.NotFoundException if the id is unknown.
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDestroyView() {
        // Cancelling the search job before clearing binding stops it from writing to views that
        // are being destroyed. After this, binding is null and updateContent and
        // updateClearVisibility return without effect.
        super.onDestroyView();
        Job j = searchJob;
        if (j != null) j.cancel(null);
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Asks the view model to refresh on every resume, including the first one after
        // onViewCreated, so returning to the screen reloads data.
        getViewModel().refresh();
    }

    @Override
    public final void onViewStateRestored(Bundle s) {
        super.onViewStateRestored(s);
        viewCreated = false;
    }

    @Override
    public final void onViewCreated(View v, Bundle s) {
        Intrinsics.checkNotNullParameter(v, "v");
        // A new view starts unfiltered even when the fragment instance survived a view teardown
        // with an old query.
        searchQuery = "";
        viewCreated = true;

        // The three list adapters share the same item callbacks
        PlugsLambda itemClick = new PlugsLambda(this, 5);
        // The click and action callbacks are shared by all three user adapters, so the same
        // handlers run for each list.
        PlugsLambda itemAction = new PlugsLambda(this, 4);

        myPlugsAdapter = new UserListAdapter(
                itemClick,
                itemAction);

        receivedAdapter = new UserListAdapter(
                itemClick,
                itemAction);

        searchAdapter = new UserListAdapter(
                itemClick,
                itemAction);

        groupSearchAdapter = new MixedListAdapter(
                new PlugsLambda(this, 3));

        // binding was set by onCreateView, which the framework runs before onViewCreated, so this
        // check only fails if that method threw.
        PlugsBinding itView = binding;
        Intrinsics.checkNotNull(itView);

        String str = "myPlugsAdapter";
        String str2 = "receivedAdapter";

        getContext();

        // Each list gets its own vertical LinearLayoutManager because a layout manager can belong
        // to only one RecyclerView.
        itView.recyclerMyPlugs
                .setLayoutManager(new LinearLayoutManager(getContext()));
        PlugsBinding itView2 = binding;
        Intrinsics.checkNotNull(itView2);

        RecyclerView recyclerView = itView2.recyclerMyPlugs;
        if (myPlugsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str);
            throw null;
        }

        recyclerView.setAdapter(myPlugsAdapter);
        PlugsBinding itView3 = binding;
        Intrinsics.checkNotNull(itView3);

        getContext();

        itView3.recyclerReceived
                .setLayoutManager(new LinearLayoutManager(getContext()));
        PlugsBinding itView4 = binding;
        Intrinsics.checkNotNull(itView4);

        RecyclerView recyclerView2 = itView4.recyclerReceived;
        if (receivedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(str2);
            throw null;
        }

        recyclerView2.setAdapter(receivedAdapter);

        PlugsBinding itView5 = binding;
        Intrinsics.checkNotNull(itView5);

        getContext();

        itView5.recyclerSearch
                .setLayoutManager(new LinearLayoutManager(getContext()));
        PlugsBinding itView6 = binding;
        Intrinsics.checkNotNull(itView6);

        RecyclerView recyclerView3 = itView6.recyclerSearch;
        if (searchAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
            throw null;
        }

        recyclerView3.setAdapter(searchAdapter);
        PlugsBinding itView7 = binding;
        Intrinsics.checkNotNull(itView7);

        // updateContent makes this message clickable only when the account list is empty and the
        // flag is true, so this listener responds only in that state.
        itView7.txtAlphabetMessage
                .setOnClickListener(new PlugsClickListener(this, 3));

        PlugsBinding itView8 = binding;
        Intrinsics.checkNotNull(itView8);

        // The received-list message gets the matching rule: it is clickable only when that list is
        // empty and active is true.
        itView8.txtEmptyFollowers
                .setOnClickListener(new PlugsClickListener(this, 4));

        // Runs after the adapters exist, because selectTab calls updateContent, which returns
        // early while myPlugsAdapter is null. It sets the first visibility and messages from
        // whatever the view model holds now, before any coroutine has started.
        selectTab(this, 0);

        PlugsBinding itView9 = binding;
        Intrinsics.checkNotNull(itView9);

        itView9.toggleSearchType
                .addOnButtonCheckedListener(new PlugsFilterListener(this, 1));

        PlugsBinding itView10 = binding;
        Intrinsics.checkNotNull(itView10);

        itView10.btnTabMyPlugs.setChecked(true);

        PlugsBinding itView11 = binding;
        Intrinsics.checkNotNull(itView11);

        // The text watcher and the editor-action listener both act on the main query field; the
        // watcher responds to each edit and the action listener to the keyboard action key.
        itView11.editSearchQuery
                .addTextChangedListener(new PlugsSearchWatcher(this, 0));

        PlugsBinding itView12 = binding;
        Intrinsics.checkNotNull(itView12);

        itView12.editSearchQuery
                .setOnEditorActionListener(new EditorActionListener(4, this));

        PlugsBinding itView13 = binding;
        Intrinsics.checkNotNull(itView13);

        itView13.imgSearchIcon
                .setOnClickListener(new PlugsClickListener(this, 1));

        PlugsBinding itView14 = binding;
        Intrinsics.checkNotNull(itView14);

        itView14.btnModeUsers
                .setOnClickListener(new PlugsClickListener(this, 2));

        PlugsBinding itView15 = binding;
        Intrinsics.checkNotNull(itView15);

        // The user search field has its own watcher, separate from the main query field.
        itView15.editSearchUser
                .addTextChangedListener(new PlugsSearchWatcher(this, 1));

        PlugsBinding itView16 = binding;
        Intrinsics.checkNotNull(itView16);

        itView16.btnModeFollowers
                .setOnClickListener(new PlugsClickListener(this, 0));

        PlugsBinding itView17 = binding;
        Intrinsics.checkNotNull(itView17);

        itView17.toggleUserType
                .addOnButtonCheckedListener(new PlugsFilterListener(this, 0));

        PlugsBinding itView18 = binding;
        Intrinsics.checkNotNull(itView18);

        itView18.btnSearchBack.setChecked(true);

        // All eight coroutines use the view lifecycle scope, so each is cancelled when the view is
        // destroyed. Each one receives this fragment so it can reach the binding, the adapters and
        // the view model.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsLoadJob(this, null)
        );

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsObserveJob(this, null)
        );

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsLoadJob2(this, null)
        );

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsLoadContinuation(this, null)
        );

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsRefreshContinuation(this, null)
        );

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsObserveTask(this, null)
        );

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsRefreshTask(this, null)
        );

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new PlugsRefreshTask2(this, null)
        );

        // Subscribes to three named socket events, each with its own PlugsLambda case, through
        // SocketExtKt, which receives this fragment.
        SocketExtKt.socketListen(
                this,
                "plug_received",
                new PlugsLambda(this, 2));

        SocketExtKt.socketListen(
                this,
                "connection_severed",
                new PlugsLambda(this, 0));

        SocketExtKt.socketListen(
                this,
                "profile_changed",
                new PlugsLambda(this, 1));

        // Registers a reconnect callback alongside the event subscriptions.
        SocketExtKt.onSocketReconnected(
                this,
                new FragmentCallbackLambda(11, this));
    }

    /**
     * The first call creates or fetches the view model through the lazy. Later calls return the
     * same instance.
     */
    public final SearchViewModel getViewModel() {
        return (SearchViewModel)
                (Object) viewModel.getValue();
    }

    /**
     * shouldScrollToTop is passed to both commit callbacks, so a tab switch can refresh without
     * scrolling while other callers can ask for a scroll.
     */
    public final void updateContent(boolean shouldScrollToTop) {
        PlugsBinding activityPlugsBinding =
                binding;

        // Returns quietly when called before onCreateView or after onDestroyView, for example from
        // a socket callback.
        if (activityPlugsBinding == null) return;

        ListAdapter
                myPlugsAdapter =
                this.myPlugsAdapter;

        // Also returns before onViewCreated has built the adapters.
        if (myPlugsAdapter == null) return;

        Context context =
                activityPlugsBinding.root.getContext();

        final String queryText = UserSearch
                .normalizeForSearch(searchQuery);

        // Search counts as active only if the normalized text is non-empty, so input that
        // normalizes to "" is treated as no search.
        boolean isSearchActive =
                queryText.length() > 0;

        // Both values are cast and later used without null checks, so each LiveData or flow must
        // already hold a non-null list.
        List rawAccountList = (List) getViewModel().results.getValue();
        List rawFollowerList = (List) getViewModel().suggestions.getValue();

        // The same normalized query filters both lists. The raw lists are still kept because the
        // empty-message rules below depend on them.
        List list =
                UserSearch.filterUsers(
                        queryText,
                        rawAccountList);

        List list2 =
                UserSearch.filterUsers(
                        queryText,
                        rawFollowerList);

        ListAdapter adapter =
                this.myPlugsAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myPlugsAdapter");
            throw null;
        }

        // ListAdapter.submitList diffs on a background thread and runs the Runnable once the new
        // list is committed, so any scroll happens after the rows are in place.
        adapter.submitList(
                list,
                new ScrollToTopRunnable(shouldScrollToTop, this, 0));

        ListAdapter adapter2 =
                this.receivedAdapter;

        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("receivedAdapter");
            throw null;
        }

        adapter2.submitList(
                list2,
                new ScrollToTopRunnable(shouldScrollToTop, this, 1));

        boolean itIsMyPlugsTabSelected =
                selectedTab == TAB_MY_PLUGS;

        boolean itIsReceivedTabSelected =
                selectedTab == TAB_RECEIVED;

        boolean rawAccountEmpty =
                rawAccountList.isEmpty();

        // Unboxed directly, so a null flag value would throw a NullPointerException here.
        boolean hasUsers =
                ((Boolean) getViewModel()
                        .flag
                        .getValue())
                        .booleanValue();

        boolean isAccountEmptyAndNoUsers =
                rawAccountEmpty && hasUsers;

        boolean rawReceivedEmpty =
                rawFollowerList.isEmpty();

        // active is unboxed the same way, and null would throw.
        boolean isReceivedEmptyAndNoActive =
                (Boolean) getViewModel()
                        .active
                        .getValue();

        boolean finalIsReceivedEmptyAndNoActive =
                rawReceivedEmpty && isReceivedEmptyAndNoActive;

        // Three cases, checked in order. If the raw list is empty and the flag is true, resource
        // 2131886851 is used and the message becomes clickable. Otherwise, if a search is active
        // and the raw list has items, for example the query "ab" filtering five accounts down to
        // none, the formatted message shows "ab". Otherwise the default 2131886850 is used.
        String s =
                isAccountEmptyAndNoUsers
                        ? context.getString(2131886851)
                        : isSearchActive &&
                        !rawAccountEmpty
                        ? context.getString(
                        2131886853,
                        searchQuery)
                        : context.getString(2131886850);

        TextView txtMy =
                activityPlugsBinding.txtAlphabetMessage;

        txtMy.setText(s);

        txtMy.setClickable(
                isAccountEmptyAndNoUsers);

        // The text is always set, but it is visible only on the my-plugs tab when the filtered
        // list is empty.
        txtMy.setVisibility(
                itIsMyPlugsTabSelected &&
                        list.isEmpty()
                        ? TextView.VISIBLE
                        : TextView.GONE);

        // Follows the same three-case order for the received list, using active in place of the
        // flag and sharing the formatted search message.
        String str2 =
                finalIsReceivedEmptyAndNoActive
                        ? context.getString(2131886856)
                        : isSearchActive && !rawFollowerList.isEmpty()
                        ? context.getString(
                        2131886853,
                        searchQuery)
                        : context.getString(2131886855);

        TextView txtRecv =
                activityPlugsBinding.txtEmptyFollowers;

        txtRecv.setText(str2);

        txtRecv.setClickable(
                finalIsReceivedEmptyAndNoActive);

        txtRecv.setVisibility(
                itIsReceivedTabSelected &&
                        list2.isEmpty()
                        ? TextView.VISIBLE
                        : TextView.GONE);

        // With a search active, the hint shows both filtered sizes; for example, 3 of my plugs and
        // 1 received are formatted into 2131886845. Without a search, the fixed text 2131886846 is
        // used.
        String str3 =
                isSearchActive
                        ? context.getString(
                        2131886845,
                        Integer.valueOf(
                                list.size()),
                        Integer.valueOf(
                                list2.size()))
                        : context.getString(
                        2131886846);

        TextView txtResults =
                activityPlugsBinding.txtAlphabetHint;

        txtResults.setText(str3);

        // Visibility comes from the edit field's current length, not from searchQuery, so it
        // follows the field even when the two differ.
        activityPlugsBinding.imgSearchIcon.setVisibility(
                activityPlugsBinding
                        .editSearchQuery
                        .length() >
                        0
                        ? ImageView.VISIBLE
                        : ImageView.GONE);

        String strippedHint =
                UserSearch.stripLeadingAt(
                        searchQuery);

        // The label shows only when the normalized query and the query with its leading @ removed
        // are both non-empty.
        boolean showError =
                isSearchActive &&
                        strippedHint
                                .length() >
                                0;

        TextView txtError =
                activityPlugsBinding.btnModeUsers;

        txtError.setVisibility(
                showError
                        ? TextView.VISIBLE
                        : TextView.GONE);

        // When the stripped query is empty the label is hidden and keeps the text from an earlier
        // call.
        if (strippedHint.length() > 0) {
            txtError.setText(
                    context.getString(
                            2131886858,
                            strippedHint));
        }
    }

    // Shows the empty-result message of the user search
    public static final void updateClearVisibility(PlugsFragment instance) {
        // Returns when no view exists. The visibility values used here are View.VISIBLE (0) and
        // View.GONE (8).
        PlugsBinding itView = instance.binding;
        if (itView == null) return;

        int visibility;

        // In search mode, the message shows exactly when details is empty.
        if (instance.searchMode) {
            List list2 = (List) instance.getViewModel().details.getValue();

            if (!list2.isEmpty()) {
                visibility = 8;
            } else {
                visibility = 0;
            }
        } else {
            // Outside search mode, a non-empty loading list hides the message. An empty one shows
            // it only if the user field holds text after its leading @ is removed, so empty input
            // keeps it hidden.
            boolean topEmpty = ((List) instance.getViewModel().loading.getValue()).isEmpty();
            if (!topEmpty) {
                visibility = 8;
            } else {
                // getText can return null, and in that case the empty string is used instead.
                Editable text = itView.editSearchUser.getText();
                String query = UserSearch.stripLeadingAt(text != null ? text.toString() : "");
                visibility = query.length() > 0 ? 0 : 8;
            }
        }
        itView.txtEmptyUsers.setVisibility(visibility);
    }

    public static void hideKeyboard(View view) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The instanceof check also
        // returns false for null, so a missing service only skips the hide.
        Object service = view.getContext().getSystemService("input_method");
        InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        // Flags 0 hides the keyboard unconditionally for the window of this view. Clearing focus
        // afterwards keeps the field from reopening it.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * binding must be non-null, so this may only run while the view exists. frmUsers is visible on
     * tabs 0 and 1 and hidden on tab 2, the reverse of the search layout and the search list.
     */
    public static final void selectTab(PlugsFragment instance, int index) {
        instance.selectedTab = index;
        PlugsBinding itView = instance.binding;
        Intrinsics.checkNotNull(itView);
        itView.recyclerMyPlugs.setVisibility(index == TAB_MY_PLUGS ? 0 : 8);
        itView = instance.binding;
        Intrinsics.checkNotNull(itView);
        itView.recyclerReceived.setVisibility(index == TAB_RECEIVED ? 0 : 8);
        itView = instance.binding;
        Intrinsics.checkNotNull(itView);
        itView.searchLayoutView.setVisibility(index == TAB_SEARCH ? 0 : 8);
        itView = instance.binding;
        Intrinsics.checkNotNull(itView);
        itView.recyclerSearch.setVisibility(index == TAB_SEARCH ? 0 : 8);
        itView = instance.binding;
        Intrinsics.checkNotNull(itView);
        itView.frmUsers.setVisibility(index != TAB_SEARCH ? 0 : 8);
        // Refreshes the messages for the new tab without scrolling, because visibility of the
        // empty messages depends on selectedTab.
        instance.updateContent(false);
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    public static void onSearchAction(View view) {
        // Only hides the keyboard and clears focus on the given view; it does not start a search.
        hideKeyboard(view);
    }

    // Second names its callers use (first-commit names), session 4
    public final Context getContextOrNull() {
        // Returns Fragment.getContext, which is null while the fragment is not attached to a host.
        return getContext();
    }
}

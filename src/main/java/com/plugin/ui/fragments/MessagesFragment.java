/*
 * A list screen with two tabs, one of direct-message conversations and one of groups, built as a
 * fragment over a PresenceViewModel. onCreateView binds the views, and onViewCreated then wires
 * two MixedListAdapters, search, swipe actions and tabs. It also starts coroutines and socket
 * listeners that lead back into refreshLists. refreshLists reads the view model's conversation and
 * group lists, filters them by the search query, orders them with pins first and submits rows to
 * both adapters. Static helpers build the screenshot-settings, new-message, DM-confirm and
 * group-remove dialogs. Several extra static and instance methods only forward to these under
 * other names for their callers.
 */
package com.plugin.ui.fragments;

import app.ui.dialog.InsetDialogBuilder;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.Lazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.image.AvatarGenerator;

import androidx.fragment.app.Fragment;
import base.OwnerProviderLambda;

import app.chat.ActionClickListener2;
import app.chat.MixedListAdapter;

import app.chat.ui.ConversationKeySelector;
import app.chat.ui.ConversationRow;
import app.chat.ui.DelayedAction;
import app.chat.ui.GroupRow;
import app.chat.ui.MenuEntry;
import app.chat.ui.SwipeActionDecoration;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.plugin.data.ConversationDto;
import com.plugin.data.DmLocalStore;
import com.plugin.data.GroupDto;
import com.plugin.data.PinnedChats;
import com.plugin.data.ScreenshotPolicyStore;
import com.plugin.data.SocketExtKt;
import com.plugin.data.TokenManager;
import com.plugin.data.UserDto;

import app.binding.MultiLayoutBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlinx.coroutines.flow.MutableStateFlow;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;


import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;
import app.media2.StoryRepository;

import androidx.recyclerview.widget.ListAdapter;
import recycler.ScrollWatcher;
import androidx.recyclerview.widget.ItemTouchHelper;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Reflection;

import app.story.StoriesRowController;


import androidx.lifecycle.ViewModelLazy;

import app.tasks.ActionClickListener;
import app.tasks.ActionDialogClickListener;
import app.tasks.ChatRowMenuHandler;
import app.tasks.DismissListener;
import app.tasks.EditorActionListener;
import app.tasks.GroupActionListener;
import app.tasks.GroupSettingAction;
import app.tasks.MessageSearchWatcher;
import app.tasks.MessagesActionLambda;
import app.tasks.MessagesActionListener;
import app.tasks.MessagesCollectCoroutine;
import app.tasks.MessagesFragmentCallback;
import app.tasks.MessagesLabelCoroutine;
import app.tasks.MessagesObserveTask;
import app.tasks.MessagesObserverSetup;
import app.tasks.MultiFunction;
import app.tasks.PinToggleAction;
import app.tasks.PresenceViewModel;
import app.tasks.DeferredAction;
import app.tasks.UserSearch;

import text.IndexedTextWatcher;

import util.MathUtils;

/**
 * Fragment state outlives its view: showingDms, searchQuery and the adapters stay on the instance,
 * while binding exists only between onCreateView and onDestroyView. Every method that touches
 * binding either null-checks it or must run while the view is alive.
 */
public final class MessagesFragment extends Fragment {
    /**
     * Zero minutes is the first of intervalOptions, which intervalLabel renders as "Off".
     */
    public static final int DEFAULT_INTERVAL_MINUTES = 0;
    /**
     * Set in onCreateView and cleared to null at the end of onDestroyView. refreshLists and
     * hideKeyboard return early on null, but setTabSelected and onViewCreated dereference it
     * directly.
     */
    public MultiLayoutBinding binding;
    /**
     * Resolved on the first getViewModel call. The ViewModelLazy then builds or fetches the
     * PresenceViewModel through the store, factory and extras lambdas, which all share one lazily
     * resolved owner.
     */
    public final Lazy viewModel$delegate;

    /**
     * Adapter for the DM list. It stays null until onViewCreated, and refreshLists skips all work
     * while either adapter is null.
     */
    public MixedListAdapter convsAdapter;

    /**
     * Adapter for the group list, created together with convsAdapter in onViewCreated.
     */
    public MixedListAdapter groupsAdapter;
    /**
     * Set false in onCreate and true in onViewCreated, so it reads true for each freshly created
     * view until other code changes it.
     */
    public boolean firstLoad;
    /**
     * True shows the DM tab and false shows the groups tab. It starts true and survives view
     * recreation, so onViewCreated restores the last tab.
     */
    public boolean showingDms;

    /**
     * Raw search text. refreshLists normalizes it before matching but passes it unchanged into the
     * empty-list message.
     */
    public String searchQuery;

    /**
     * Runs MessagesActionLambda kind 2 after a 350 ms delay. onDestroyView and beforeOpenChat
     * remove its pending runnable so nothing queued fires later.
     */
    public final DelayedAction searchDebouncer;

    /**
     * Reminder interval choices in minutes: 0, 30, 60, 360, 720 and 1440. Each has a fixed label
     * in intervalLabel.
     */
    public final List intervalOptions;

    /**
     * Only builds lazy holders and plain fields here. The view model itself is not created until
     * getViewModel is first called.
     */
    public MessagesFragment() {
        OwnerProviderLambda ownerProvider = new OwnerProviderLambda(7, this);
        OwnerSupplier factoryProducer = new OwnerSupplier(6, ownerProvider);

        // One shared Lazy owner, so the store, the extras and the factory all resolve against the
        // same owner instance.
        Lazy ownerProducer = LazyKt.lazy(factoryProducer);
        StoreProviderLambda store = new StoreProviderLambda(ownerProducer, 6);
        DefaultExtrasLambda extras = new DefaultExtrasLambda(ownerProducer, 6);
        DefaultFactoryLambda factory = new DefaultFactoryLambda(this, ownerProducer, 6);
        // PresenceViewModel's class is handed to ViewModelLazy as a Kotlin class, which
        // ViewModelLazy requires.
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PresenceViewModel.class), store, factory, extras);

        this.showingDms = true;
        this.searchQuery = "";
        // The 350 ms delay means a burst of keystrokes schedules one run, on the assumption that
        // the search watcher re-posts through this debouncer.
        this.searchDebouncer = new DelayedAction(350L, new MessagesActionLambda(this, 2));
        this.intervalOptions = CollectionsKt.listOf(new Integer[]{0, 30, 60, 360, 720, 1440});
    }

    /**
     * Without a context it does nothing. When the global policy is off, it shows only an
     * explanation with an OK button. Otherwise it builds a parallel list of labels and click
     * actions, where index i of the labels pairs with index i of the actions.
     */
    public static final void showScreenshotSettingsDialog(MessagesFragment fragment, GroupDto group) {
        Context ctx = fragment.getContext();
        if (ctx != null) {
            // The global switch overrides every per-group setting, so no group toggles are offered
            // while it is off.
            if (!ScreenshotPolicyStore.INSTANCE.getGlobalEnabled()) {
                InsetDialogBuilder builder = new InsetDialogBuilder(ctx);
                builder.withTitle("Screenshots");
                builder.withMessage("Screenshots are turned off across the whole app by an admin. Once that's switched back on, the group owner can allow screenshots here.");
                builder.withPositiveButton("OK", null);
                builder.show();
            } else {
                // The user counts as owner when the group's creator id equals the logged-in user's
                // id. Both flags are stored as integers, and only the value 1 counts as true.
                int userId = TokenManager.INSTANCE.getUserId();
                boolean isOwner = group.getCreatedBy() == userId;
                boolean adminsCanToggle = group.getAdminsCanToggleScreenshots() == 1;
                boolean allowed = group.getScreenshotsAllowed() == 1;
                // Either the owner or anyone at all while the admins-can-toggle flag is 1 gets a
                // live toggle. Example: a non-owner with adminsCanToggle 1 and screenshotsAllowed
                // 0 sees "OFF (tap to turn on)".
                boolean canToggle = isOwner || adminsCanToggle;
                ArrayList labels = new ArrayList<>();
                ArrayList actions = new ArrayList<>();
                String toggleHint = fragment.getString(2131886592);
                if (canToggle) {
                    labels.add(twoLineItem(ctx,
                            allowed ? "\ud83d\udcf8  Screenshots: ON  (tap to turn off)"
                            : "\ud83d\udd12  Screenshots: OFF  (tap to turn on)", toggleHint));
                    // Action kind 0 receives the current allowed value, so the click can flip that
                    // value.
                    actions.add(new GroupSettingAction(fragment, group, allowed, 0));
                } else {
                    labels.add(twoLineItem(ctx, "\ud83d\udd12  Screenshots: " + (allowed ? "ON" : "OFF") + "  (owner-controlled)",
                            toggleHint));
                    // A read-only row still needs an entry in actions, so the indexes stay aligned
                    // with labels.
                    actions.add(new MessagesActionLambda(fragment, 0));
                }
                // Only the owner gets the second row. An owner therefore sees two rows and
                // everyone else sees one.
                if (isOwner) {
                    String adminsLabel = adminsCanToggle ? "\ud83d\udc65  Chat admins can toggle: YES  (tap to change)"
                            : "\ud83d\udc64  Chat admins can toggle: NO  (tap to change)";
                    String adminsHint = fragment.getString(2131886591);
                    labels.add(twoLineItem(ctx, adminsLabel, adminsHint));
                    // Action kind 1 receives the current admins flag, mirroring the kind-0
                    // screenshot row.
                    actions.add(new GroupSettingAction(fragment, group, adminsCanToggle, 1));
                }
                InsetDialogBuilder builder = new InsetDialogBuilder(ctx);
                builder.withTitle("Screenshots in " + group.getName());
                // ActionDialogClickListener kind 2 gets the whole actions list and picks from it
                // by the tapped item's index.
                builder.withItems((CharSequence[]) labels.toArray(new CharSequence[0]), new ActionDialogClickListener(2, actions));
                builder.withNegativeButton("Close", null);
                builder.show();
            }
        }
    }

    // Title line followed by a smaller, muted hint line.
    public static SpannableStringBuilder twoLineItem(Context context, String title, String hint) {
        // The hint starts right after the newline. Example: title "AB" and hint "x" give "AB\nx",
        // with start = 3.
        SpannableStringBuilder builder = new SpannableStringBuilder(title).append("\n");
        int start = builder.length();
        builder.append(hint);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the 0.82 size span and the color span
        // cover only the hint and do not grow when text is appended.
        builder.setSpan(new RelativeSizeSpan(0.82F), start, builder.length(), 33);
        builder.setSpan(new ForegroundColorSpan(context.getColor(2131099765)), start, builder.length(), 33);
        return builder;
    }

    /**
     * Maps each value in intervalOptions to a fixed phrase, and 0 to "Off". Any other value falls
     * through to "Every N min", so 45 gives "Every 45 min".
     */
    public static String intervalLabel(int minutes) {
        return minutes != 0
                ? minutes != 30
                ? minutes != 60
                ? minutes != 360 ? minutes != 720 ? minutes != 1440 ? "Every " + minutes + " min" : "Every 24 hours" : "Every 12 hours"
                : "Every 6 hours" : "Every hour" : "Every 30 minutes" : "Off";
    }

    /**
     * Does nothing once the view is gone.
     */
    public final void hideKeyboard() {
        MultiLayoutBinding binding = this.binding;
        if (binding != null) {
            View searchInput = (EditText) binding.searchInput;
            if (searchInput != null) {
                // If the service lookup does not return an InputMethodManager, imm becomes null
                // and only the focus is cleared.
                Object systemService = searchInput.getContext().getSystemService("input_method");

                InputMethodManager imm = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;

                int flags = 0;
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), flags);
                }
                // Clearing focus runs even without an IMM, so the search field never keeps the
                // cursor.
                searchInput.clearFocus();
            }
        }
    }

    /**
     * The first call creates or fetches the view model. Later calls return the same instance.
     */
    public final PresenceViewModel getViewModel() {
        return (PresenceViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false; the fragment manager attaches the
        // returned root itself.
        View view = i.inflate(2131492925, c, false);
        // missingId always holds the id being looked up next, so the exception at the end names
        // the first view that was not found.
        int missingId = 2131296634;
        FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(view, 2131296634);
        if (fab != null) {
            missingId = 2131296889;
            TextView storiesHint = (TextView) ViewBindings.findChildViewById(view, 2131296889);
            if (storiesHint != null) {
                missingId = 2131296890;
                RecyclerView storiesRow = (RecyclerView) ViewBindings.findChildViewById(view, 2131296890);
                if (storiesRow != null) {
                    missingId = 2131296973;
                    EditText searchInput = (EditText) ViewBindings.findChildViewById(view, 2131296973);
                    if (searchInput != null) {
                        missingId = 2131296974;
                        LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(view, 2131296974);
                        if (searchBar != null) {
                            missingId = 2131296975;
                            ImageView searchClear = (ImageView) ViewBindings.findChildViewById(view, 2131296975);
                            if (searchClear != null) {
                                missingId = 2131296976;
                                TextView searchCount = (TextView) ViewBindings.findChildViewById(view, 2131296976);
                                if (searchCount != null) {
                                    missingId = 2131297058;
                                    RecyclerView convsList = (RecyclerView) ViewBindings.findChildViewById(view, 2131297058);
                                    if (convsList != null) {
                                        missingId = 2131297059;
                                        RecyclerView groupsList = (RecyclerView) ViewBindings.findChildViewById(view, 2131297059);
                                        if (groupsList != null) {
                                            missingId = 2131297241;
                                            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, 2131297241);
                                            if (swipeRefresh != null) {
                                                missingId = 2131297242;
                                                TextView tabDms = (TextView) ViewBindings.findChildViewById(view, 2131297242);
                                                if (tabDms != null) {
                                                    missingId = 2131297245;
                                                    TextView tabGroups = (TextView) ViewBindings.findChildViewById(view, 2131297245);
                                                    if (tabGroups != null) {
                                                        missingId = 2131297331;
                                                        TextView emptyText = (TextView) ViewBindings.findChildViewById(view, 2131297331);
                                                        if (emptyText != null) {
                                                            // The layout root must be a FrameLayout, because
                                                            // this cast throws otherwise.
                                                            FrameLayout root = (FrameLayout) view;
                                                            this.binding = new MultiLayoutBinding(root, fab, storiesHint,
                                                                    storiesRow, searchInput, searchBar, searchClear,
                                                                    searchCount, convsList, groupsList, swipeRefresh,
                                                                    tabDms, tabGroups, emptyText);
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
        // Reached only when a lookup returned null. The resource's entry name makes the failure
        // message readable.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Drops a pending debounced search, which would otherwise run after binding is cleared.
        DelayedAction debouncer = this.searchDebouncer;
        debouncer.handler.removeCallbacks(debouncer.runnable);
        PresenceViewModel viewModel = this.getViewModel();
        HashMap seenById = viewModel.seenById;
        // Incrementing mutableCount gives the StateFlow a new value, so collectors react to the
        // cleared map; setting the same value again would not emit. The bump is skipped when the
        // map was already empty.
        if (!seenById.isEmpty()) {
            seenById.clear();
            MutableStateFlow mutableCount = viewModel.mutableCount;
            mutableCount.setValue(((Number) mutableCount.getValue()).intValue() + 1);
        }
        // binding is cleared after super.onDestroyView, so code running during the superclass
        // teardown can still reach the views.
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both run on every resume, including the first one after onViewCreated, so the lists and
        // stories reload each time the screen returns.
        this.getViewModel().refresh();

        StoryRepository.startSync();
    }

    /**
     * Wires the screen once per view. Everything registered through getViewLifecycleOwner's scope
     * is cancelled when this view is destroyed, and the next onViewCreated registers it all again.
     */
    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // The query is reset for the new view, because the new search field starts empty even
        // though the fragment instance is kept.
        this.searchQuery = "";
        this.firstLoad = true;

        TokenManager tokenManager = TokenManager.INSTANCE;
        int userId = tokenManager.getUserId();
        MessagesFragmentCallback convClick = new MessagesFragmentCallback(this, 6);
        ChatRowMenuHandler convMenu = new ChatRowMenuHandler(this, 0);
        // The DM adapter and the group adapter use constructors with different argument orders,
        // but both get the current user id from TokenManager.
        this.convsAdapter = new MixedListAdapter(userId, convClick, convMenu);
        MessagesFragmentCallback groupClick = new MessagesFragmentCallback(this, 12);
        ChatRowMenuHandler groupMenu = new ChatRowMenuHandler(this, 1);
        int groupUserId = tokenManager.getUserId();
        this.groupsAdapter = new MixedListAdapter(groupClick, groupMenu, groupUserId);

        RecyclerView convsList = (RecyclerView) this.binding.convsList;
        convsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        ((RecyclerView) this.binding.convsList).setAdapter(this.convsAdapter);

        RecyclerView groupsList = (RecyclerView) this.binding.groupsList;
        groupsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        ((RecyclerView) this.binding.groupsList).setAdapter(this.groupsAdapter);

        // Both lists share one swipe label. ChatRowMenuHandler kinds 2 and 3 tell the DM swipe
        // apart from the group swipe.
        String swipeLabel = this.getString(2131886608);
        SwipeActionDecoration convsSwipe = new SwipeActionDecoration(this.requireContext(), swipeLabel,
                new ChatRowMenuHandler(this, 2));
        new ItemTouchHelper(convsSwipe).attachToRecyclerView((RecyclerView) this.binding.convsList);
        SwipeActionDecoration groupsSwipe = new SwipeActionDecoration(this.requireContext(), swipeLabel,
                new ChatRowMenuHandler(this, 3));
        new ItemTouchHelper(groupsSwipe).attachToRecyclerView((RecyclerView) this.binding.groupsList);

        ((EditText) this.binding.searchInput).addTextChangedListener(new IndexedTextWatcher(5, this));
        ((EditText) this.binding.searchInput).setOnEditorActionListener(new EditorActionListener(3, this));
        ((ImageView) this.binding.searchClear).setOnClickListener(new MessagesActionListener(this, 3));

        // One watcher instance is attached to both lists.
        ScrollWatcher scrollWatcher = new ScrollWatcher(3, this);
        ((RecyclerView) this.binding.convsList).addOnScrollListener(scrollWatcher);
        ((RecyclerView) this.binding.groupsList).addOnScrollListener(scrollWatcher);
        // Applies the saved tab and performs the first refreshLists for this view. The adapters
        // must be created first, or the refresh would skip.
        setTabSelected(this.showingDms);

        MessagesActionListener dmTabListener = new MessagesActionListener(this, 0);
        this.binding.tabDms.setOnClickListener(dmTabListener);
        ((TextView) this.binding.tabGroups).setOnClickListener(new MessagesActionListener(this, 1));
        RecyclerView p5Recycler = (RecyclerView) this.binding.storiesRow;
        TextView p5Hint = this.binding.storiesHint;
        // The controller is not stored; the stories row and hint are handed to it along with this
        // fragment.
        new StoriesRowController(this, p5Recycler, p5Hint);
        ((SwipeRefreshLayout) this.binding.swipeRefresh).setOnRefreshListener(() -> this.getViewModel().refresh());
        ((FloatingActionButton) this.binding.fab).setOnClickListener(new MessagesActionListener(this, 2));

        // Four coroutines run in the view's lifecycle scope. They stop when the view is destroyed,
        // so none of them outlives binding.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MessagesObserverSetup(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MessagesObserveTask(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MessagesCollectCoroutine(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MessagesLabelCoroutine(this, null));
        SocketExtKt.onSocketReconnected(this, new MessagesActionLambda(this, 1));
        // Each of these twelve events gets the same handler, MessagesFragmentCallback kind 2.
        for (String event : (List<String>) CollectionsKt.listOf(new String[]{"new_dm", "dm_sent", "new_group_message",
                "group_message_sent", "dm_unlocked", "connection_severed", "message_deleted", "message_edited",
                "messages_read", "group_purged", "removed_from_group", "added_to_group"})) {
            // A new callback instance is made for each event, all of kind 2.
            SocketExtKt.socketListen(this, event, new MessagesFragmentCallback(this, 2));
        }

        // Each of the remaining events gets its own callback kind, from 3 to 11, skipping 6, which
        // is the DM row click.
        SocketExtKt.socketListen(this, "dm_cleared", new MessagesFragmentCallback(this, 3));
        SocketExtKt.socketListen(this, "group_cleared", new MessagesFragmentCallback(this, 4));
        SocketExtKt.socketListen(this, "profile_changed", new MessagesFragmentCallback(this, 5));
        SocketExtKt.socketListen(this, "group_plug_accepted", new MessagesFragmentCallback(this, 7));
        SocketExtKt.socketListen(this, "group_plug_rejected", new MessagesFragmentCallback(this, 8));
        SocketExtKt.socketListen(this, "user_presence", new MessagesFragmentCallback(this, 9));
        SocketExtKt.socketListen(this, "user_online", new MessagesFragmentCallback(this, 10));
        SocketExtKt.socketListen(this, "user_offline", new MessagesFragmentCallback(this, 11));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists. onViewCreated later sets firstLoad to true.
        this.firstLoad = false;
    }

    /**
     * Requires a live binding. It styles the two tabs as a pair, swaps which list is visible,
     * changes the search hint, and then refreshes without scrolling.
     */
    public final void setTabSelected(boolean isDMs) {
        this.showingDms = isDMs;

        // Each color and background pair is applied in mirror: the selected tab gets the active
        // value and the other tab gets the inactive one.
        int activeText = -15918579;
        int inactiveText = -9794966;
        int activeBg = 2131230856;
        int inactiveBg = 2131230847;

        this.binding.tabDms.setTextColor(isDMs ? activeText : inactiveText);
        ((TextView) this.binding.tabGroups).setTextColor(!isDMs ? activeText : inactiveText);

        this.binding.tabDms.setBackgroundResource(isDMs ? activeBg : inactiveBg);
        ((TextView) this.binding.tabGroups).setBackgroundResource(!isDMs ? activeBg : inactiveBg);

        ((RecyclerView) this.binding.convsList).setVisibility(isDMs ? View.VISIBLE : View.GONE);
        ((RecyclerView) this.binding.groupsList).setVisibility(!isDMs ? View.VISIBLE : View.GONE);

        ((EditText) this.binding.searchInput).setHint(isDMs ? 2131887412 : 2131887413);

        // Mask 3 sets both bits, so this is refreshLists(false, false).
        refreshListsDefaults(this, false, false, 3);
    }

    // Each set bit in mask resets the matching flag to false.
    public static void refreshListsDefaults(MessagesFragment messagesFragment, boolean scrollConvs, boolean scrollGroups, int mask) {
        // Bit 1 clears scrollConvs and bit 2 clears scrollGroups. Example: mask 2 with (true,
        // true) gives refreshLists(true, false), and mask 0 passes both flags through.
        if ((mask & 1) != 0) {
            scrollConvs = false;
        }

        if ((mask & 2) != 0) {
            scrollGroups = false;
        }

        messagesFragment.refreshLists(scrollConvs, scrollGroups);
    }

    /** {@link #refreshListsDefaults} under the name the custom-name reset (FragmentDialogClickListener kind 8) calls. */
    public static void refreshListsWithDefaults(MessagesFragment messagesFragment, boolean scrollConvs, boolean scrollGroups, int mask) {
        // Same behavior as refreshListsDefaults, including the mask rule.
        refreshListsDefaults(messagesFragment, scrollConvs, scrollGroups, mask);
    }

    /**
     * Both lists are rebuilt on every call, whichever tab shows. The scroll flags only choose what
     * the commit callbacks do after each adapter applies its new list.
     */
    public final void refreshLists(boolean scrollConvs, boolean scrollGroups) {
        MultiLayoutBinding binding = this.binding;
        if (binding == null) {
            // The view is gone, so there is nothing to draw into.
            return;
        }
        if (this.convsAdapter != null && this.groupsAdapter != null) {
            Context context = binding.root.getContext();
            // An empty normalized query keeps every conversation and every group.
            String q = UserSearch.normalizeForSearch(this.searchQuery);
            List conversations = (List) this.getViewModel().state.getValue();
            List groups = (List) this.getViewModel().selection.getValue();
            // Pinned DM ids are kept as a list for ordering and copied into a hash set for the
            // per-row lookup.
            List<Integer> pinnedIds = PinnedChats.INSTANCE.ids(context, PinnedChats.Kind.DM);
            MultiFunction nameLookup = MultiFunction.CUSTOM_NAME;
            // Callback kind 13 supplies live online state by contact id. It returns null when it
            // has no answer.
            MessagesFragmentCallback onlineLookup = new MessagesFragmentCallback(this, 13);
            HashSet pinnedSet = CollectionsKt.toHashSet(pinnedIds);

            ArrayList filteredConvs = new ArrayList<>();
            Iterator iterator = conversations.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                ConversationDto conv = (ConversationDto) element;
                String customName = (String) nameLookup.invoke(conv.getContactId());
                // A conversation matches when the normalized query appears in its custom name, its
                // contact name, or its username with "@" prefixed. Each test runs only when the
                // one before it failed.
                if (q.length() != 0) {
                    String contactUsername = conv.getContactUsername();
                    if (!StringsKt.contains(UserSearch.normalizeForSearch(customName), q, false)
                            && !StringsKt.contains(UserSearch.normalizeForSearch(conv.getContactName()), q, false)) {
                        // A null username is treated as empty, so the test runs on "@" alone.
                        if (contactUsername == null) {
                            contactUsername = "";
                        }
                        if (!StringsKt.contains(UserSearch.normalizeForSearch("@".concat(contactUsername)), q, false)) {
                            continue;
                        }
                    }
                }
                filteredConvs.add(element);
            }

            // Ordering is left to sortWithPins, which is given the pinned ids and a key selector
            // that reads the contact id.
            List sortedConvs = MathUtils.sortWithPins(filteredConvs, pinnedIds, ConversationKeySelector.BY_CONTACT);
            ArrayList convRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedConvs, 10));
            for (ConversationDto conv : (List<ConversationDto>) sortedConvs) {
                boolean pinned = pinnedSet.contains(conv.getContactId());
                Boolean online = (Boolean) onlineLookup.invoke(Integer.valueOf(conv.getContactId()));
                boolean isOnline;
                // The live presence answer wins. Only when it is null does the DTO's isOnline
                // field decide, where only the value 1 means online.
                if (online != null) {
                    isOnline = online;
                } else {
                    isOnline = conv.isOnline() == 1;
                }
                convRows.add(new ConversationRow(conv, pinned, isOnline));
            }

            List<Integer> groupPins = PinnedChats.INSTANCE.ids(context, PinnedChats.Kind.GROUP);
            HashSet groupPinSet = CollectionsKt.toHashSet(groupPins);
            ArrayList filteredGroups = new ArrayList<>();
            Iterator groupIterator = groups.iterator();
            while (groupIterator.hasNext()) {
                Object element = groupIterator.next();
                GroupDto group = (GroupDto) element;
                // Groups match only on their normalized name.
                if (q.length() == 0 || StringsKt.contains(UserSearch.normalizeForSearch(group.getName()), q, false)) {
                    filteredGroups.add(element);
                }
            }

            List sortedGroups = MathUtils.sortWithPins(filteredGroups, groupPins, ConversationKeySelector.BY_GROUP);
            ArrayList groupRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedGroups, 10));
            for (GroupDto group : (List<GroupDto>) sortedGroups) {
                boolean pinned = groupPinSet.contains(group.getId());
                groupRows.add(new GroupRow(group, pinned));
            }

            ListAdapter convs = this.convsAdapter;
            // submitList diffs off the main thread. DeferredAction runs once the new list is
            // committed, and receives the scroll flag for its list.
            convs.submitList(convRows, new DeferredAction(scrollConvs, this, 0));
            ListAdapter groupsAdapter = this.groupsAdapter;
            groupsAdapter.submitList(groupRows, new DeferredAction(scrollGroups, this, 1));

            // Counts come from the visible tab only. total is the unfiltered size and visibleCount
            // the size after filtering.
            int total = this.showingDms ? conversations.size() : groups.size();
            int visibleCount = this.showingDms ? convRows.size() : groupRows.size();
            TextView footer = (TextView) binding.emptyText;
            // 0 is View.VISIBLE and 8 is View.GONE. The footer shows only when no rows remain.
            footer.setVisibility(visibleCount == 0 ? 0 : 8);
            // With no data at all, it shows an invitation to start a chat. With data that the
            // search filtered out entirely, the formatted string receives the raw query instead.
            footer.setText(total == 0
                    ? (this.showingDms ? "No direct messages yet.\nTap + to start one." : "No groups yet.\nTap + to create one.")
                    : context.getString(this.showingDms ? 2131887400 : 2131887401, this.searchQuery));
            // Example: query "al" with 5 DMs of which 2 match shows the count hint, formatted with
            // 2 and 5. An empty query hides the hint.
            boolean showCountHint = q.length() > 0 && total > 0;
            TextView subtitle = binding.searchCount;
            subtitle.setVisibility(showCountHint ? 0 : 8);
            if (showCountHint) {
                subtitle.setText(context.getString(this.showingDms ? 2131887410 : 2131887411,
                        Integer.valueOf(visibleCount), Integer.valueOf(total)));
            }

            ((ImageView) binding.searchClear).setVisibility(((EditText) binding.searchInput).length() > 0 ? 0 : 8);
        }
    }

    /**
     * Clears the container and adds one tappable row per user, in list order. Sizes are
     * density-scaled: with d = 2.0, the padding is 20 px and the avatar 80 px. The picker holder
     * is read at click time, so it may still be empty while the rows are built.
     */
    public static final void populateUserList(LinearLayout container,
            Context ctx, float d, ObjectRef picker, MessagesFragment fragment, List users) {
        container.removeAllViews();
        // The names and initials are light text: the picker's rows, its avatars and its field take dark tints.
        ColorStateList rowTint = ColorStateList.valueOf(ctx.getColor(com.plugin.R.color.light_text_surface));
        // The tint values are computed once and shared by every row.
        ColorStateList avatarTint = ColorStateList.valueOf(ctx.getColor(com.plugin.R.color.picker_avatar));
        for (UserDto u : (List<UserDto>) users) {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Gravity 16 is CENTER_VERTICAL.
            row.setGravity(16);
            row.setBackground(ctx.getDrawable(2131230847));
            row.setBackgroundTintList(rowTint);
            int p = (int) (10 * d);
            row.setPadding(p, p, p, p);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            int mmHorz = (int) (4 * d);
            int mmVert = (int) (3 * d);
            rowParams.setMargins(mmHorz, mmVert, mmHorz, mmVert);
            row.setLayoutParams(rowParams);
            FrameLayout avatarFrame = new FrameLayout(ctx);
            int avatarSize = (int) (40 * d);
            ViewGroup.MarginLayoutParams frameParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            frameParams.setMarginEnd(p);
            avatarFrame.setLayoutParams(frameParams);
            CircleImageView avatarImg = new CircleImageView(ctx);
            avatarImg.setLayoutParams(new FrameLayout.LayoutParams(avatarSize, avatarSize));
            avatarImg.setBackgroundResource(2131230842);
            avatarImg.setBackgroundTintList(avatarTint);
            TextView initialsView = new TextView(ctx);
            initialsView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            // Gravity 17 centers the initials over the avatar, and typeface style 1 is bold.
            initialsView.setGravity(17);
            initialsView.setTextColor(-2035488);
            initialsView.setTextSize(14.0F);
            initialsView.setTypeface(null, 1);
            String avatarUrl = u.getAvatarUrl();
            // A null or blank avatar URL leaves the initials visible over the tinted circle.
            // Otherwise the image is loaded and the initials are hidden.
            if (avatarUrl != null && !StringsKt.isBlank(avatarUrl)) {
                ((RequestBuilder) Glide.with(avatarImg).load("https://www.chatapp.example" + u.getAvatarUrl()).circleCrop()).into(avatarImg);
                initialsView.setVisibility(8);
            } else {
                initialsView.setText(AvatarGenerator.initialsOf(u.getUsername()));
            }

            avatarFrame.addView(avatarImg);
            avatarFrame.addView(initialsView);
            row.addView(avatarFrame);
            LinearLayout textColumn = new LinearLayout(ctx);
            textColumn.setOrientation(1);
            // Width 0 with weight 1 lets the name column take the rest of the row after the
            // avatar.
            textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
            TextView nameView = new TextView(ctx);
            String s = u.getName();
            // The display name falls back to the username when the name is null.
            if (s == null) {
                s = u.getUsername();
            }

            nameView.setText(s);
            nameView.setTextColor(-2035488);
            nameView.setTextSize(15.0F);
            nameView.setTypeface(null, 1);
            textColumn.addView(nameView);
            TextView usernameView = new TextView(ctx);
            usernameView.setText("@" + u.getUsername());
            usernameView.setTextColor(-11899318);
            usernameView.setTextSize(12.0F);
            textColumn.addView(usernameView);
            row.addView(textColumn);
            // The listener gets the picker holder, this fragment and the user.
            row.setOnClickListener(new ActionClickListener2(picker, fragment, u));
            container.addView(row);
        }
    }

    /**
     * Without a context it does nothing. An empty roster gets an explanation dialog. Otherwise it
     * shows a searchable picker over the roster.
     */
    public final void showNewMessageDialog() {
        Context ctx = this.getContext();
        if (ctx == null) {
            return;
        }
        List roster = (List) this.getViewModel().roster.getValue();
        if (roster.isEmpty()) {
            InsetDialogBuilder builder = new InsetDialogBuilder(ctx);
            builder.withTitle("No connections yet");
            builder.withMessage("Plug in to someone first to message them.");
            builder.withPositiveButton("OK", null);
            builder.show();
            return;
        }
        // density converts dp to px, so the 320 dp list is 960 px at density 3.0.
        float d = this.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(1);
        EditText searchField = new EditText(ctx);
        searchField.setHint("Search your plugs…");
        searchField.setHintTextColor(-11899318);
        searchField.setTextColor(-2035488);
        searchField.setBackground(ctx.getDrawable(2131230850));
        searchField.setBackgroundTintList(ColorStateList.valueOf(ctx.getColor(com.plugin.R.color.light_text_surface)));
        int px = (int) (14 * d);
        int py = (int) (10 * d);
        searchField.setPadding(px, py, px, py);
        // Input type 1 is TYPE_CLASS_TEXT.
        searchField.setInputType(1);
        ViewGroup.MarginLayoutParams fieldParams = new LinearLayout.LayoutParams(-1, (int) (48 * d));
        int mmHorz = (int) (16 * d);
        int mmVert = (int) (8 * d);
        fieldParams.setMargins(mmHorz, (int) (12 * d), mmHorz, mmVert);
        searchField.setLayoutParams(fieldParams);
        content.addView(searchField);
        ScrollView scrollView = new ScrollView(ctx);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (320 * d)));
        LinearLayout userList = new LinearLayout(ctx);
        userList.setOrientation(LinearLayout.VERTICAL);
        userList.setPadding(mmVert, 0, mmVert, mmVert);
        scrollView.addView(userList);
        content.addView(scrollView);
        // filtered starts as the whole roster. The watcher also keeps the full roster, so
        // filtering always starts again from every user.
        ObjectRef filtered = new ObjectRef();
        filtered.element = roster;
        ObjectRef picker = new ObjectRef();
        // The rows are built before the dialog exists, so picker stays empty here.
        populateUserList(userList, ctx, d, picker, this, roster);
        searchField.addTextChangedListener(new MessageSearchWatcher(filtered, roster, userList, ctx, d, picker, this));
        InsetDialogBuilder builder = new InsetDialogBuilder(ctx);
        builder.withTitle("Message who?");
        builder.withCustomView(content);
        builder.withNegativeButton("Cancel", null);
        Dialog dlg = builder.create();
        // picker is filled after create() and before show(), so any row tap finds the dialog in
        // the holder.
        picker.element = dlg;
        dlg.show();
    }

    /**
     * Without a context it calls onConfirmed at once and shows nothing. Otherwise onConfirmed goes
     * to the dialog's dismiss listener.
     */
    public final void showDmConfirmDialog(ConversationDto conv, Function0 onConfirmed) {
        Context ctx = this.getContext();
        if (ctx == null) {
            onConfirmed.invoke();
            return;
        }
        // Name order: a locally set custom name first, then a non-blank contact name, and
        // otherwise "@" plus the username.
        String localName = DmLocalStore.INSTANCE.customName(conv.getContactId());
        if (localName == null) {
            localName = conv.getContactName();
            // A blank contact name counts as missing.
            if (localName == null || StringsKt.isBlank(localName)) {
                localName = null;
            }
            if (localName == null) {
                localName = "@" + conv.getContactUsername();
            }
        }

        float d = this.getResources().getDisplayMetrics().density;
        // Both buttons get this holder, which is filled with the dialog just before show().
        ObjectRef holder = new ObjectRef();
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(1);
        int px = (int) (22 * d);
        content.setPadding(px, (int) (4 * d), px, 0);
        TextView body = new TextView(ctx);
        body.setText(this.getString(2131886494, localName));
        body.setTextSize(14.0F);
        body.setTextColor(ctx.getColor(2131099765));
        body.setPadding(0, 0, 0, (int) (14 * d));
        content.addView(body);
        MaterialButton primaryButton = new MaterialButton(ctx, null);
        primaryButton.setText(this.getString(2131886522));
        primaryButton.setAllCaps(false);
        primaryButton.setTextColor(ctx.getColor(2131099763));
        primaryButton.setBackgroundTintList(ColorStateList.valueOf(ctx.getColor(2131099755)));
        // The primary button uses ActionClickListener2 kind 3 and the secondary button uses
        // ActionClickListener, with the same holder and conversation.
        primaryButton.setOnClickListener(new ActionClickListener2(holder, this, conv, 3));
        content.addView(primaryButton, new LinearLayout.LayoutParams(-1, -2));
        MaterialButton secondaryButton = new MaterialButton(ctx, null);
        secondaryButton.setText(this.getString(2131886521));
        secondaryButton.setAllCaps(false);
        secondaryButton.setTextColor(ctx.getColor(2131100448));
        secondaryButton.setBackgroundTintList(ColorStateList.valueOf(ctx.getColor(2131099749)));
        secondaryButton.setOnClickListener(new ActionClickListener(holder, ctx, this, conv));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = (int) (6 * d);
        content.addView(secondaryButton, params);
        InsetDialogBuilder builder = new InsetDialogBuilder(ctx);
        builder.withTitleRes(2131886496);
        builder.withCustomView(content);
        builder.withNegativeButtonRes(2131886492, null);
        // DismissListener kind 1 carries onConfirmed.
        builder.withOnDismissListener(new DismissListener(1, onConfirmed));
        Dialog dlg = builder.create();
        holder.element = dlg;
        dlg.show();
    }

    /**
     * Same rule as showDmConfirmDialog: with no context, onConfirmed runs at once. Otherwise it is
     * tied to the dialog's dismiss listener, and the positive button is GroupActionListener kind
     * 0.
     */
    public final void showGroupRemoveDialog(GroupDto group, Function0 onConfirmed) {
        Context ctx = this.getContext();
        if (ctx == null) {
            onConfirmed.invoke();
            return;
        }
        InsetDialogBuilder dialog = new InsetDialogBuilder(ctx);
        dialog.withTitleRes(2131886501);
        String name = group.getName();
        // A null group name is formatted as "".
        dialog.withMessage(this.getString(2131886499, name == null ? "" : name));
        dialog.withNegativeButtonRes(2131886492, null);
        dialog.withPositiveButtonRes(2131886498, new GroupActionListener(this, group, 0));
        dialog.withOnDismissListener(new DismissListener(0, onConfirmed));
        dialog.show();
    }

    /**
     * Returns null without a context. The labels reflect the stored pin state, so a pinned chat
     * gets the unpin strings.
     */
    public final MenuEntry createPinItem(PinnedChats.Kind kind, int id) {
        Context ctx = this.getContext();
        if (ctx == null) {
            return null;
        }
        boolean isPinned = PinnedChats.INSTANCE.isPinned(ctx, kind, id);

        String pinStr = this.getString(isPinned ? 2131887414 : 2131887402);
        String pinBodyStr = this.getString(isPinned ? 2131887415 : 2131887405);

        // The entry's boolean is false, and its action is a PinToggleAction for this kind and id.
        return new MenuEntry("📌", pinStr, pinBodyStr, false, new PinToggleAction(this, kind, id));
    }

    /** Runs before a row opens its chat: the search keyboard goes away and a pending refresh is dropped. */
    public final void beforeOpenChat() {
        this.hideKeyboard();
        DelayedAction debouncer = this.searchDebouncer;
        debouncer.handler.removeCallbacks(debouncer.runnable);
    }

    public final void showToast(String message) {
        Context ctx = this.getContext();
        if (ctx != null) {
            // Duration 0 is Toast.LENGTH_SHORT. With no context the message is dropped.
            Toast.makeText(ctx, message, 0).show();
        }
    }

    /**
     * getViewLifecycleOwner throws when there is no view, so getView is checked first and null is
     * returned instead.
     */
    public final LifecycleCoroutineScope getViewScopeOrNull() {
        return getView() != null ? LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()) : null;
    }

    // The names the group tasks call (GroupManageTask, GroupMembersDialog).

    /** A dialog row with a muted hint line: twoLineItem. */
    public static SpannableStringBuilder buildStatusText(Context context, String title, String hint) {
        return twoLineItem(context, title, hint);
    }

    /** Asks before removing a member from the group, as the member list's tap does (RemoveMemberClickListener). */
    public static void confirmRemoveMember(Context context, GroupDto group, com.plugin.data.GroupMemberDto member, MessagesFragment fragment) {
        // Builds the member list's remove listener for a single member and triggers it at index 0
        // with no dialog, so the same confirmation flow runs as for a tap.
        new app.tasks.RemoveMemberClickListener(true, java.util.Collections.singletonList(member), fragment, context, group).onClick(null, 0);
    }

    /** A row of the group manage dialog (members, rules, reminder, screenshots), run by GroupActionListener's tool rows. */
    public final void onManageGroupItemClick(GroupDto group, int which) {
        // GroupActionListener kind 2 is triggered with no dialog. which selects the manage row.
        new app.tasks.GroupActionListener(this, group, 2).onClick(null, which);
    }

    // The names the list's dialogs and callbacks call (ConversationActionCallback, GroupActionCallback,
    // DialogClickHandler, DialogActionListener).

    /** {@link #DEFAULT_INTERVAL_MINUTES}, read by the callbacks as their compiled form left it. */
    public static final int ZERO_VALUE = DEFAULT_INTERVAL_MINUTES;

    /** {@link #refreshListsDefaults}. */
    public static void reloadConversations(MessagesFragment messagesFragment, boolean scrollConvs, boolean scrollGroups, int mask) {
        refreshListsDefaults(messagesFragment, scrollConvs, scrollGroups, mask);
    }

    /** {@link #getViewScopeOrNull}: the view's scope, or null without a view. */
    public final LifecycleCoroutineScope lifecycleScopeOrNull() {
        // Same result as getViewScopeOrNull.
        return getViewScopeOrNull();
    }

    /**
     * Returns the view's coroutine scope, or null without a view, the same as getViewScopeOrNull.
     */
    public final LifecycleCoroutineScope viewLifecycleOwnerOrNull() {
        return getViewScopeOrNull();
    }

    /**
     * Same as getViewScopeOrNull.
     */
    public final LifecycleCoroutineScope viewLifecycleScopeOrNull() {
        return getViewScopeOrNull();
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    public static final void showScreenshotOptions(MessagesFragment fragment, GroupDto group) {
        // Forwards unchanged, with the same context and global-policy checks.
        showScreenshotSettingsDialog(fragment, group);
    }

    // Second names its callers use (first-commit names), app/tasks M-Z
    public static void refreshList(MessagesFragment messagesFragment, boolean scrollConvs, boolean scrollGroups, int mask) {
        // Same mask rule as refreshListsDefaults.
        refreshListsDefaults(messagesFragment, scrollConvs, scrollGroups, mask);
    }

    public static void reloadLists(MessagesFragment messagesFragment, boolean scrollConvs, boolean scrollGroups, int mask) {
        // Same mask rule as refreshListsDefaults.
        refreshListsDefaults(messagesFragment, scrollConvs, scrollGroups, mask);
    }

    public static String formatInterval(int minutes) {
        // Same labels as intervalLabel. For example, 360 gives "Every 6 hours".
        return intervalLabel(minutes);
    }

    // Second names its callers use (first-commit names), session 4
    /** {@link #DEFAULT_INTERVAL_MINUTES} under the names the group and chat-row callbacks read. */
    public static final int defaultFlag = DEFAULT_INTERVAL_MINUTES;
    /**
     * Each of these constants equals 0.
     */
    public static final int requestId = DEFAULT_INTERVAL_MINUTES;
    public static final int DEFAULT_INT = DEFAULT_INTERVAL_MINUTES;
    public static final int FLAG = DEFAULT_INTERVAL_MINUTES;
    public static final int DEFAULT_STATE = DEFAULT_INTERVAL_MINUTES;
    public static final int STABLE = DEFAULT_INTERVAL_MINUTES;

    public final Context getContextOrNull() {
        // Null when the fragment is not attached.
        return getContext();
    }
}

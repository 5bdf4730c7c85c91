/*
 * Inflates a story composer screen, binds its views and drives them from a shared
 * StoryShareViewModel, including a dialog for tagging contacts. The constructor sets up the lazy
 * view model and two activity-result launchers. onCreateView builds the binding. onViewCreated
 * runs one-time view-model setup from the fragment arguments, restores the caption, attaches
 * listeners and starts a coroutine tied to the view's lifecycle. pickTags either shows the tag
 * dialog from a cached contact list or launches a loader. Every view-touching method returns early
 * when the binding is null, and onDestroyView dismisses the dialog and clears the binding so
 * nothing outlives the view.
 */
package com.plugin.ui.stories;

import app.story.ComposerListLoaderKt;
import app.story.ComposerResultCallback;
import app.story.ContactListAdapter;
import app.story.DraftReadyState;
import app.story.MarkerItem;
import app.story.StartedStateLauncherKt;
import app.story.StoryComposerClickListener;
import app.story.StoryHandoffHelper;
import app.story.StoryShareViewModel;

import app.ui.dialog.InsetDialogBuilder;

import app.binding.CardItemBinding;

import app.media2.CameraLauncher;
import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;
import app.media2.UserProfile;

import tasks.InlineClickListener;

import R.CallbackAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.button.MaterialButton;


import androidx.activity.result.contract.ActivityResultContracts;


import entries.HazardEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import prefs.BubblePrefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import text.TextWatcherAdapter;

/**
 * Holds per-view state (binding, dialog, the updatingText flag); state that must survive view
 * recreation lives in the view model.
 */
public final class StoryComposerFragment extends Fragment {

    /**
     * Constant zero assigned in the static initializer; the public stable field below copies it.
     */
    public static final int stability;

    static {
        stability = 0;
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window; each
     * method that reads it checks for null first and then works on a local copy.
     */
    public CardItemBinding binding;
    /**
     * Resolved on the first getViewModel call. The store, extras and factory lambdas all share
     * ownerLateInit, so all three resolve against the same owner.
     */
    public final Lazy viewModel;

    /** True while the caption field is filled in from the view model. */
    public boolean updatingText;

    /** Tag selection dialog currently shown, if any. */
    public AlertDialog dialog;

    /**
     * Built with callback mode 0 of ComposerResultCallback; the tag dialog uses mode 1 of the same
     * class.
     */
    public final CameraLauncher mediaPicker;
    /**
     * Uses the OpenDocument contract, so its result comes back through the CallbackAdapter given
     * at registration.
     */
    public final ActivityResultLauncher pickImageLauncher;

    /**
     * Casts the lazy value; the first call creates or fetches the view model, and later calls
     * return the same instance.
     */
    public final StoryShareViewModel getViewModel() {
        return (StoryShareViewModel) viewModel.getValue();
    }

    public StoryComposerFragment() {
        app.lifecycle.FragmentOwnerLambda ownerProducer = new app.lifecycle.FragmentOwnerLambda(12, this);
        // NONE mode computes the owner without locking, so the first read must not race across
        // threads.
        Lazy ownerLateInit = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerSupplier(12, ownerProducer));
        // Both launchers below are registered in the constructor because Android requires result
        // registration before the fragment is created.
        viewModel = app.fragment.ViewModelLazyFactory.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StoryShareViewModel.class), new StoreProviderLambda(ownerLateInit, 12), new DefaultExtrasLambda(ownerLateInit, 12), new DefaultFactoryLambda(this, ownerLateInit, 12));
        mediaPicker = new CameraLauncher(this, new ComposerResultCallback(this, 0));
        ActivityResultContracts.OpenDocument pickMedia = new ActivityResultContracts.OpenDocument();
        pickImageLauncher = registerForActivityResult(pickMedia, new CallbackAdapter(12, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131493006, container, false);
        int radio1 = 2131296896;
        LinearLayout container2 = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
        if (container2 != null) {
            radio1 = 2131296897;
            RadioButton radio1x = (RadioButton) ViewBindings.findChildViewById(view, radio1);
            if (radio1x != null) {
                radio1 = 2131296898;
                LinearLayout container2x = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                if (container2x != null) {
                    radio1 = 2131296899;
                    RadioButton radio2 = (RadioButton) ViewBindings.findChildViewById(view, radio1);
                    if (radio2 != null) {
                        radio1 = 2131296900;
                        LinearLayout container3 = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                        if (container3 != null) {
                            radio1 = 2131296901;
                            RadioButton radio3 = (RadioButton) ViewBindings.findChildViewById(view, radio1);
                            if (radio3 != null) {
                                radio1 = 2131296902;
                                TextView labelOne = (TextView) ViewBindings.findChildViewById(view, radio1);
                                if (labelOne != null) {
                                    radio1 = 2131296903;
                                    TextView labelTwo = (TextView) ViewBindings.findChildViewById(view, radio1);
                                    if (labelTwo != null) {
                                        radio1 = 2131296904;
                                        ImageButton avatarView = (ImageButton) ViewBindings.findChildViewById(view, radio1);
                                        if (avatarView != null) {
                                            radio1 = 2131296905;
                                            LinearLayout iconA = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                                            if (iconA != null) {
                                                radio1 = 2131296906;
                                                ProgressBar iconB = (ProgressBar) ViewBindings.findChildViewById(view, radio1);
                                                if (iconB != null) {
                                                    radio1 = 2131296907;
                                                    TextView labelThree = (TextView) ViewBindings.findChildViewById(view, radio1);
                                                    if (labelThree != null) {
                                                        radio1 = 2131296908;
                                                        EditText searchField = (EditText) ViewBindings.findChildViewById(view, radio1);
                                                        if (searchField != null) {
                                                            radio1 = 2131296909;
                                                            TextView labelFour = (TextView) ViewBindings.findChildViewById(view, radio1);
                                                            if (labelFour != null) {
                                                                radio1 = 2131296910;
                                                                TextView labelFive = (TextView) ViewBindings.findChildViewById(view, radio1);
                                                                if (labelFive != null) {
                                                                    radio1 = 2131296911;
                                                                    TextView tag = (TextView) ViewBindings.findChildViewById(view, radio1);
                                                                    if (tag != null) {
                                                                        radio1 = 2131296912;
                                                                        LinearLayout menuButton = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                                                                        if (menuButton != null) {
                                                                            radio1 = 2131296913;
                                                                            TextView tag2 = (TextView) ViewBindings.findChildViewById(view, radio1);
                                                                            if (tag2 != null) {
                                                                                radio1 = 2131296914;
                                                                                LinearLayout positiveButton = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                                                                                if (positiveButton != null) {
                                                                                    radio1 = 2131296915;
                                                                                    TextView rowStart = (TextView) ViewBindings.findChildViewById(view, radio1);
                                                                                    if (rowStart != null) {
                                                                                        radio1 = 2131296916;
                                                                                        ImageView iconC = (ImageView) ViewBindings.findChildViewById(view, radio1);
                                                                                        if (iconC != null) {
                                                                                            radio1 = 2131296917;
                                                                                            LinearLayout iconB2 = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                                                                                            if (iconB2 != null) {
                                                                                                radio1 = 2131296918;
                                                                                                ScrollView leftButton = (ScrollView) ViewBindings.findChildViewById(view, radio1);
                                                                                                if (leftButton != null) {
                                                                                                    radio1 = 2131296919;
                                                                                                MaterialButton rightButton = (MaterialButton) ViewBindings.findChildViewById(view, radio1);
                                                                                                if (rightButton != null) {
                                                                                                    radio1 = 2131296920;
                                                                                                LinearLayout rowStart2 = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                                                                                                if (rowStart2 != null) {
                                                                                                    radio1 = 2131296921;
                                                                                                LinearLayout rowEnd = (LinearLayout) ViewBindings.findChildViewById(view, radio1);
                                                                                                if (rowEnd != null) {
                                                                                                    radio1 = 2131296922;
                                                                                                TextView rowEnd2 = (TextView) ViewBindings.findChildViewById(view, radio1);
                                                                                                if (rowEnd2 != null) {
                                                                                                    LinearLayout root;
                                                                                                    // The inflated root is cast to LinearLayout, so the
                                                                                                    // layout's top-level element must be one; the
                                                                                                    // binding keeps every child found above.
                                                                                                    binding = new CardItemBinding(root = (LinearLayout) view, container2, radio1x, container2x, radio2, container3, radio3, labelOne, labelTwo, avatarView, iconA, iconB, labelThree, searchField, labelFour, labelFive, tag, menuButton, tag2, positiveButton, rowStart, iconC, iconB2, leftButton, rightButton, rowStart2, rowEnd, rowEnd2);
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
            }
        }
        // Converts the id that failed to a resource name so the exception message names the
        // missing view.
        String missingId = view.getResources().getResourceName(radio1);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        // Exceptions from dismissing the tag dialog are swallowed so the rest of the teardown
        // still runs.
        try {
            AppCompatDialog it = this.dialog;
            if (it != null) {
                it.dismiss();
            }
        } catch (Exception unused) {
        }
        this.dialog = null;
        CardItemBinding localBinding = binding;
        if (localBinding != null) {
            // Clearing the drawable drops the image view's reference to its picture before the
            // binding is released.
            ImageView previewImage = (ImageView) localBinding.iconC;
            if (previewImage != null) {
                previewImage.setImageDrawable(null);
            }
        }
        // The binding is cleared before super.onDestroyView, so any later callback sees null and
        // returns early.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        // Refreshes the view model's send state each time the screen returns to the foreground.
        super.onResume();
        getViewModel().updateSendState();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Returns early if onCreateView did not produce a binding.
        Intrinsics.checkNotNullParameter(view, "view");
        CardItemBinding local = binding;
        if (local == null) {
            return;
        }
        StoryShareViewModel vm = getViewModel();
        Context context = requireContext();
        BaseBundle args = this.getArguments();
        String p5Source = args != null ? args.getString("p5Source") : null;
        // The view model outlives view recreation, so this flag makes the handoff lookup and
        // context capture run only once per view model.
        if (!vm.initialized) {
            vm.initialized = true;
            vm.appContext = context.getApplicationContext();
            // A missing or empty p5Source skips the handoff lookup entirely.
            if (p5Source != null && p5Source.length() != 0) {
                ConcurrentHashMap map = StoryHandoffHelper.pendingHandoffs;
                // remove consumes the pending entry, so a second lookup with the same key gets
                // null.
                MarkerItem resolved = p5Source.length() == 0 ? null : (MarkerItem) StoryHandoffHelper.pendingHandoffs.remove(p5Source);
                if (resolved != null) {
                    vm.startSending(resolved);
                } else {
                    // A key with no matching pending handoff surfaces as an error message through
                    // the view model.
                    String errorMsg = context.getString(2131887227);
                    vm.errorMessage.setValue(errorMsg);
                }
            }
        }
        final int x = 0;
        // Each StoryComposerClickListener receives an integer that selects its action; modes 0
        // through 11 are each used exactly once in this method.
        local.menuButton.setOnClickListener(new StoryComposerClickListener(this, x));
        ((LinearLayout) local.tag).setOnClickListener(new StoryComposerClickListener(this, 3));
        ((LinearLayout) local.positiveButton).setOnClickListener(new StoryComposerClickListener(this, 4));
        ((LinearLayout) local.iconB).setOnClickListener(new StoryComposerClickListener(this, 5));
        local.labelTwo.setOnClickListener(new StoryComposerClickListener(this, 6));
        local.labelFive.setOnClickListener(new StoryComposerClickListener(this, 7));
        EditText field = local.searchField;
        CharSequence currentText = field.getText();
        boolean isEmpty = true;
        if (currentText != null) {
            isEmpty = currentText.length() == 0;
        }
        // The field is filled only when it is empty and the view model has text, so existing text
        // is never replaced by the view-model copy.
        if (isEmpty && getViewModel().query.length() > 0) {
            updatingText = true;
            field.setText(getViewModel().query);
            updatingText = false;
        }
        // The count label is set before the watcher is attached so it matches the initial text.
        updateCharCount();
        field.addTextChangedListener(new TextWatcherAdapter(9, this));
        ((LinearLayout) local.leftButton).setOnClickListener(new StoryComposerClickListener(this, 8));
        local.rowStart.setOnClickListener(new StoryComposerClickListener(this, 9));
        local.labelFour.setOnClickListener(new StoryComposerClickListener(this, 10));
        local.rowEnd.setOnClickListener(new StoryComposerClickListener(this, 11));
        local.labelThree.setOnClickListener(new StoryComposerClickListener(this, 1));
        ((MaterialButton) local.avatarView).setOnClickListener(new StoryComposerClickListener(this, 2));
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        // Launched in the view lifecycle's scope, so the coroutine is cancelled when the view is
        // destroyed and is restarted on the next onViewCreated.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> StartedStateLauncherKt.collectComposerWhenStarted(viewLifecycleOwner, this, cont));
    }

    /**
     * Takes the fast path when the view model already holds a contact list. Otherwise it shows a
     * loading toast and starts the loader in the view's lifecycle scope.
     */
    public final void pickTags() {
        List cached = getViewModel().cachedFriends;
        if (cached != null) {
            showTagDialog(cached);
            return;
        }
        Context ctx = getContext();
        String loadingMsg = getString(2131887266);
        Intrinsics.checkNotNullExpressionValue(loadingMsg, "getString(...)");
        // getContext may be null after detachment, in which case only the toast is skipped and the
        // load still starts.
        if (ctx != null) {
            Toast.makeText(ctx, loadingMsg, 0).show();
        }
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ComposerListLoaderKt.loadComposerList(this, cont));
    }

    /**
     * Builds the dialog in code: a search field, then a fixed-height list with an overlaid
     * empty-state text. Selection changes go through the adapter, and the final set is delivered
     * to ComposerResultCallback mode 1 when the negative button is pressed.
     */
    public final void showTagDialog(List<UserProfile> contacts) {
        FragmentActivity host = getActivity();
        // Returns without a host activity or a live view, because the dialog needs both.
        if (host == null) return;
        if (binding == null) return;

        // Dismisses any previous tag dialog so that at most one is tracked in the dialog field.
        try {
            AppCompatDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        } catch (Exception unused) {
        }

        Iterable iterable = (Set) getViewModel().selectedFriends.getValue();
        ComposerResultCallback onDone = new ComposerResultCallback(this, 1);

        Intrinsics.checkNotNullParameter(iterable, "initial");
        float density = host.getResources().getDisplayMetrics().density;
        ArrayList arrayList = new ArrayList();
        // Keeps only selected ids that match a contact's userId. For example, a selection {3, 7}
        // with contacts 3 and 5 becomes {3}, so stale ids are dropped before the adapter sees
        // them.
        for (Object obj : iterable) {
            int intValue = ((Number) obj).intValue();
            boolean found = false;

            if (!contacts.isEmpty()) {
                Iterator iterator = contacts.iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    if (((UserProfile) iterator.next()).userId == intValue) {
                        found = true;
                        break;
                    }
                }
            }

            if (found) {
                arrayList.add(obj);
            }
        }
        // LinkedHashSet keeps the original selection order and removes duplicates; the adapter,
        // the title and the button callback all share this one set.
        LinkedHashSet selection = new LinkedHashSet<>(arrayList);
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(1);
        EditText searchView = new EditText(host);
        searchView.setHint(host.getString(2131887265));
        searchView.setTextColor(host.getColor(2131099764));
        searchView.setHintTextColor(host.getColor(2131099762));
        searchView.setBackground(host.getDrawable(2131230850));
        // Sizes are density-independent pixels scaled by density; at density 2.0, 14 becomes 28 px
        // horizontally and 10 becomes 20 px vertically.
        int pad = (int)(14.0F * density);
        int padV = (int)(10.0F * density);
        searchView.setPadding(pad, padV, pad, padV);
        searchView.setSingleLine(true);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, (int)(48.0F * density));
        int mH = (int)(16.0F * density);
        int mT = (int)(8.0F * density);
        int mB = (int)(6.0F * density);
        searchParams.setMargins(mH, mT, mH, mB);
        root.addView(searchView, searchParams);
        TextView emptyView = new TextView(host);
        emptyView.setTextSize(14.0F);
        emptyView.setTextColor(host.getColor(2131099765));
        int pH = (int)(20.0F * density);
        int pV = (int)(16.0F * density);
        emptyView.setPadding(pH, pV, pH, pV);
        // With no contacts the text shows one message and stays visible. Otherwise it is set to a
        // second message and hidden, and the adapter callback can toggle it.
        emptyView.setText(host.getString(contacts.isEmpty() ? 2131887263 : 2131887267));
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recycler = new RecyclerView(host, null);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        FrameLayout container = new FrameLayout(host);
        // The list gets a fixed height of 340 scaled by density, so the dialog does not grow with
        // the contact count.
        int listH = (int)(340.0F * density);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(-1, listH);
        container.addView(recycler, listParams);
        FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(-1, -2);
        container.addView(emptyView, emptyParams);
        root.addView(container);

        // The dialog does not exist yet when the adapter callback is built, so the callback
        // receives this holder and the dialog is stored in it after create.
        Ref.ObjectRef holder = new Ref.ObjectRef();
        ContactListAdapter adapter = new ContactListAdapter(selection, new HazardEntry(holder, host, selection, 3), new HazardEntry(emptyView, contacts, recycler, 4));
        recycler.setAdapter(adapter);
        // Items are assigned before filter runs, so the first render shows the full list with no
        // query applied.
        adapter.items = contacts;
        adapter.filter();

        // Typing in the search field re-filters the adapter through TextWatcherAdapter mode 8.
        searchView.addTextChangedListener(new TextWatcherAdapter(8, adapter));
        InsetDialogBuilder builder = new InsetDialogBuilder(host);
        // The title is computed once from the selection as it stands when the dialog opens.
        builder.withTitle(BubblePrefs.formatSelected(host, selection));
        builder.withCustomView(root);
        builder.withNegativeButtonRes(2131887262, new InlineClickListener(onDone, 14, selection));
        // A null listener leaves the positive button with the default behaviour of closing the
        // dialog without reporting the selection.
        builder.withPositiveButtonRes(2131887261, null);
        Dialog dialog = builder.create();
        holder.element = dialog;
        dialog.show();

        Object savedDialog = holder.element;
        // Guards the Kotlin-style late-init read; holder.element was just set on the line above.
        if (savedDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        // The builder's result is stored as an AlertDialog so onDestroyView and the next call can
        // dismiss it.
        this.dialog = (AlertDialog) savedDialog;
    }

    /**
     * Formats a string resource with the caption's current length, so it stays correct only if
     * called after every edit.
     */
    public final void updateCharCount() {
        CardItemBinding local = binding;
        if (local == null) {
            return;
        }
        Object[] args = new Object[1];
        CharSequence text = local.searchField.getText();
        // A null text counts as length 0.
        args[0] = text != null ? text.length() : 0;
        String msg = getString(2131887200, args);
        local.labelOne.setText(msg);
    }

    /**
     * Enables the submit button only when the view model's UI state is DraftReadyState and
     * getValidationMessage returns null; any other state or a non-null message disables it.
     */
    public final void updateSubmitButton() {
        CardItemBinding local = binding;
        if (local == null) {
            return;
        }
        Context ctx = getContext();
        // Validation needs a context, so a detached fragment leaves the button unchanged.
        if (ctx == null) {
            return;
        }
        boolean enabled;
        if (getViewModel().uiStateView.getValue() instanceof DraftReadyState && getViewModel().getValidationMessage(ctx) == null) {
            enabled = true;
        } else {
            enabled = false;
        }
        View view = (MaterialButton) local.avatarView;
        view.setEnabled(enabled);
        // Alpha 0.45 dims the disabled button, and 1.0 restores it.
        view.setAlpha(enabled ? 1.0F : 0.45F);
    }

    /** The picker callback's name for stability. */
    public static final int stable = stability;

    /** The picker callback's name for the view model. */
    public final StoryShareViewModel getModel() {
        return getViewModel();
    }

    // Second names its callers use (first-commit names)
    public final void showComposerItems(List<UserProfile> contacts) {
        showTagDialog(contacts);
    }
}

/*
 * Inflates the profile screen, keeps its child views in a UserProfileBinding and wires the screen
 * to a lazily created StatusViewModel. onCreateView builds the binding and onDestroyView clears
 * it. onViewCreated and setRating read the binding through checkNotNull, so they only work between
 * those two calls. onViewCreated sets up back navigation and launches four tasks on the view
 * lifecycle scope, each given this fragment. It then asks the view model for status using the
 * lazily computed maxRating value. The lazy fields do no work until something first reads them.
 */
package com.plugin.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import app.fragment.ViewModelLazyFactory;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;




import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;



import app.binding.UserProfileBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;

import app.lifecycle.FragmentOwnerLambda;

import app.map.RowClickListener;

import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;

import app.tasks.ProfileAction;
import app.tasks.StatusViewModel;
import app.tasks.UserProfileLoadTask;
import app.tasks.UserProfileLoader;
import app.tasks.UserProfileRefreshTask;
import app.tasks.UserProfileSecondaryLoader;


/**
 * Screen bound to a StatusViewModel and to a UserProfileBinding that exists only between B and D.
 * Code touching binding must run inside that window, because the field is null outside it.
 */
public final class UserProfileFragment extends Fragment {
    /**
     * Zero constant whose only use here is as the initializer of stability.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Null before onCreateView finishes and after onDestroyView runs, so any reader outside that
     * span must expect null.
     */
    public UserProfileBinding binding;
    /**
     * Holds the StatusViewModel lazily, so the view model is created or fetched only on the first
     * getValue call, made through getProfileViewModel.
     */
    public final Lazy profileViewModel;

    /**
     * Lazy built from a ProfileAction, with the one-argument Kotlin lazy, which is synchronized.
     * It is read as an int through getMaxRating and is first evaluated in onViewCreated.
     */
    public final Lazy maxRating;
    /**
     * Same kind of lazy as maxRating, with a different ProfileAction kind. The same object is also
     * exposed as ratingOverride.
     */
    public final Lazy initialRating;

    /**
     * Only wires up lazy holders, so building the fragment evaluates nothing and needs no attached
     * context.
     */
    public UserProfileFragment() {
        FragmentOwnerLambda ownerLambda = new FragmentOwnerLambda(10, this);
        // NONE mode does no locking, so if several threads reach it first, the owner may be
        // computed more than once.
        Lazy lazyOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerSupplier(9, ownerLambda));
        // The store, extras and factory lambdas all read the same lazyOwner, so the view model's
        // store and its default factory come from that one owner.
        profileViewModel = ViewModelLazyFactory.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(StatusViewModel.class),
            new StoreProviderLambda(lazyOwner, 9),
            new DefaultExtrasLambda(lazyOwner, 9),
            new DefaultFactoryLambda(this, lazyOwner, 9)
        );
        // ProfileAction receives this fragment, so the value is computed from fragment state at
        // the time of first access, not at construction.
        maxRating = LazyKt.lazy(new ProfileAction(3, this));
        initialRating = LazyKt.lazy(new ProfileAction(2, this));
        // ratingOverride is assigned the same Lazy object as initialRating, so reading either one
        // gives a single shared cached value.
        ratingOverride = initialRating;
    }

    // Inflates the layout and binds every required child view; a missing view aborts with its resource name.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws at once if the inflater is null. The "i" string is the parameter name in the
        // error message.
        Intrinsics.checkNotNullParameter(inflater, "i");
        // attachToRoot is false: container only supplies layout params, and the framework attaches
        // the returned view itself.
        View view = inflater.inflate(2131492930, container, false);
        // id always holds the ID of the lookup just tried. If, say, the second lookup returns
        // null, id still holds that second ID when control falls through to the throw, so the
        // error names the exact view that is missing.
        int id = 2131296400;
        // Each lookup searches the descendants of the inflated root. A null result skips the rest
        // of the nested checks.
        ImageButton back_button = (ImageButton) ViewBindings.findChildViewById(view, 2131296400);
        if (back_button != null) {
            id = 2131296405;
            MaterialButton btn_add_path = (MaterialButton) ViewBindings.findChildViewById(view, 2131296405);
            if (btn_add_path != null) {
                id = 2131296439;
                MaterialButton btn_manage_account = (MaterialButton) ViewBindings.findChildViewById(view, 2131296439);
                if (btn_manage_account != null) {
                    id = 2131296447;
                    ImageButton btn_settings = (ImageButton) ViewBindings.findChildViewById(view, 2131296447);
                    if (btn_settings != null) {
                        id = 2131296522;
                        FlexboxLayout favorite_container = (FlexboxLayout) ViewBindings.findChildViewById(view, 2131296522);
                        if (favorite_container != null) {
                            id = 2131296556;
                            FrameLayout flex_root = (FrameLayout) ViewBindings.findChildViewById(view, 2131296556);
                            if (flex_root != null) {
                                id = 2131296691;
                                CircleImageView iv_avatar = (CircleImageView) ViewBindings.findChildViewById(view, 2131296691);
                                if (iv_avatar != null) {
                                    id = 2131296693;
                                    ImageView iv_avatar_badge = (ImageView) ViewBindings.findChildViewById(view, 2131296693);
                                    if (iv_avatar_badge != null) {
                                        id = 2131296722;
                                        LinearLayout ll_avatar_section = (LinearLayout) ViewBindings.findChildViewById(view, 2131296722);
                                        if (ll_avatar_section != null) {
                                            id = 2131297044;
                                            ProgressBar pb_label_progress = (ProgressBar) ViewBindings.findChildViewById(view, 2131297044);
                                            if (pb_label_progress != null) {
                                                id = 2131297182;
                                                TextView tv_account_status = (TextView) ViewBindings.findChildViewById(view, 2131297182);
                                                if (tv_account_status != null) {
                                                    id = 2131297183;
                                                    TextView tv_account_status_label = (TextView) ViewBindings.findChildViewById(view, 2131297183);
                                                    if (tv_account_status_label != null) {
                                                        id = 2131297184;
                                                        TextView tv_account_type = (TextView) ViewBindings.findChildViewById(view, 2131297184);
                                                        if (tv_account_type != null) {
                                                            id = 2131297185;
                                                            TextView tv_account_type_label = (TextView) ViewBindings.findChildViewById(view, 2131297185);
                                                            if (tv_account_type_label != null) {
                                                                id = 2131297186;
                                                                TextView tv_account_username = (TextView) ViewBindings.findChildViewById(view, 2131297186);
                                                                if (tv_account_username != null) {
                                                                    id = 2131297187;
                                                                    LinearLayout tv_account_username_container = (LinearLayout) ViewBindings.findChildViewById(view, 2131297187);
                                                                    if (tv_account_username_container != null) {
                                                                        id = 2131297308;
                                                                        TextView tv_label_decline_rate = (TextView) ViewBindings.findChildViewById(view, 2131297308);
                                                                        if (tv_label_decline_rate != null) {
                                                                            id = 2131297312;
                                                                            TextView tv_label_favorite = (TextView) ViewBindings.findChildViewById(view, 2131297312);
                                                                            if (tv_label_favorite != null) {
                                                                                id = 2131297314;
                                                                                TextView tv_label_info = (TextView) ViewBindings.findChildViewById(view, 2131297314);
                                                                                if (tv_label_info != null) {
                                                                                    id = 2131297327;
                                                                                    TextView tv_label_last_step = (TextView) ViewBindings.findChildViewById(view, 2131297327);
                                                                                    if (tv_label_last_step != null) {
                                                                                        id = 2131297354;
                                                                                        TextView tv_label_next_level = (TextView) ViewBindings.findChildViewById(view, 2131297354);
                                                                                        if (tv_label_next_level != null) {
                                                                                            id = 2131297366;
                                                                                            TextView tv_label_progress = (TextView) ViewBindings.findChildViewById(view, 2131297366);
                                                                                            if (tv_label_progress != null) {
                                                                                                id = 2131297368;
                                                                                                TextView tv_label_progress_percentage = (TextView) ViewBindings.findChildViewById(view, 2131297368);
                                                                                                if (tv_label_progress_percentage != null) {
                                                                                                    id = 2131297384;
                                                                                                    TextView tv_label_puzzles_history = (TextView) ViewBindings.findChildViewById(view, 2131297384);
                                                                                                    if (tv_label_puzzles_history != null) {
                                                                                                        id = 2131297409;
                                                                                                        TextView tv_label_selected_level = (TextView) ViewBindings.findChildViewById(view, 2131297409);
                                                                                                        if (tv_label_selected_level != null) {
                                                                                                            id = 2131297433;
                                                                                                            TextView tv_label_subscription = (TextView) ViewBindings.findChildViewById(view, 2131297433);
                                                                                                            if (tv_label_subscription != null) {
                                                                                                                id = 2131297437;
                                                                                                                TextView tv_label_summary = (TextView) ViewBindings.findChildViewById(view, 2131297437);
                                                                                                                if (tv_label_summary != null) {
                                                                                                                    id = 2131297448;
                                                                                                                    TextView tv_label_time_completed = (TextView) ViewBindings.findChildViewById(view, 2131297448);
                                                                                                                    if (tv_label_time_completed != null) {
                                                                                                                        id = 2131297450;
                                                                                                                        TextView tv_label_time_remaining = (TextView) ViewBindings.findChildViewById(view, 2131297450);
                                                                                                                        if (tv_label_time_remaining != null) {
                                                                                                                            // Reached only when every lookup succeeded. The root
                                                                                                                            // is cast to ScrollView, so a layout with another
                                                                                                                            // root type fails here with ClassCastException.
                                                                                                                            UserProfileBinding fadingPanel = new UserProfileBinding((ScrollView) view, back_button, btn_add_path, btn_manage_account, btn_settings, favorite_container, iv_avatar, iv_avatar_badge, ll_avatar_section, pb_label_progress, tv_account_status, tv_account_status_label, tv_account_type, tv_account_type_label, tv_account_username, tv_account_username_container, tv_label_decline_rate, tv_label_favorite, tv_label_info, tv_label_last_step, tv_label_next_level, tv_label_progress, tv_label_progress_percentage, tv_label_puzzles_history, tv_label_selected_level, tv_label_subscription, tv_label_summary, tv_label_time_completed, tv_label_time_remaining);
                                                                                                                            // The binding is published only after all views are
                                                                                                                            // found, so binding is never left partly built.
                                                                                                                            this.binding = fadingPanel;
                                                                                                                            // Always passes here, because inflate returned view.
                                                                                                                            Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
                                                                                                                            return view;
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
            }
        }
        // Runs only after some lookup returned null. getResourceName turns the ID into a readable
        // name, and throws Resources.NotFoundException if the ID is unknown.
        String name = view.getResources().getResourceName(id);
        // The fragment fails to create its view instead of running later with a binding that lacks
        // views.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Clears the binding so it does not keep the destroyed view tree alive while the fragment
     * instance survives, for example on the back stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any call to onViewCreated or setRating throws on its checkNotNull until
        // onCreateView runs again.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View v, Bundle bundle) {
        // Throws if the framework passes a null view.
        Intrinsics.checkNotNullParameter(v, "v");
        UserProfileBinding fadingPanel = this.binding;
        // Throws NullPointerException if onCreateView did not set the binding.
        Intrinsics.checkNotNull(fadingPanel);
        // The click pops this screen through the navigation controller that hosts the fragment.
        fadingPanel.backButton.setOnClickListener(button -> androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp());
        // Launched on the view lifecycle scope, not the fragment's scope, so all four jobs are
        // cancelled when the view is destroyed, the same point at which binding becomes null.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserProfileRefreshTask(this, null));
        // The four launches start in code order, but they run as separate coroutines, so nothing
        // here orders their later work against each other.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserProfileLoadTask(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserProfileLoader(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserProfileSecondaryLoader(this, null));
        // First read of maxRating happens here, which runs its ProfileAction and then reads the
        // view model lazy, creating StatusViewModel if needed.
        getProfileViewModel().requestStatus(getMaxRating());
    }

    public final int getMaxRating() {
        // The lazy's value is cast to Number before intValue. A non-numeric result would throw
        // ClassCastException.
        return ((Number) this.maxRating.getValue()).intValue();
    }

    public final StatusViewModel getProfileViewModel() {
        // Each call returns the same cached instance once the lazy has run.
        return (StatusViewModel) this.profileViewModel.getValue();
    }

    // Fills the first n of the five star views and makes each star clickable.
    public final void setRating(int n) {
        // Zero-based position in the star list, compared against n to pick the filled or empty
        // form.
        int index = 0;
        UserProfileBinding fadingPanel = this.binding;
        // Each of the five reads below repeats the null check, so calling setRating with no live
        // view throws before any star changes.
        Intrinsics.checkNotNull(fadingPanel);
        UserProfileBinding fadingPanel2 = this.binding;
        Intrinsics.checkNotNull(fadingPanel2);
        UserProfileBinding fadingPanel3 = this.binding;
        Intrinsics.checkNotNull(fadingPanel3);
        UserProfileBinding fadingPanel4 = this.binding;
        Intrinsics.checkNotNull(fadingPanel4);
        UserProfileBinding fadingPanel5 = this.binding;
        Intrinsics.checkNotNull(fadingPanel5);
        // List order is fixed from star1 to star5, so index 0 is star1 and index 4 is star5.
        Iterator it = CollectionsKt.listOf(new TextView[]{fadingPanel.star1, fadingPanel2.star2, fadingPanel3.star3, fadingPanel4.star4, fadingPanel5.star5}).iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            int index2 = index + 1;
            // Overflow guard for an indexed loop. With exactly five items index never goes
            // negative, so this branch never runs here.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TextView textView = (TextView) obj;
            // With n = 3, indexes 0, 1 and 2 get the filled star and 3 and 4 the empty one. With n
            // of 0 or less all five are empty, and with n of 5 or more all five are filled.
            if (index < n) {
                textView.setText("★");
                // Color given as a packed ARGB int, used for filled stars.
                textView.setTextColor(-3626934);
            } else {
                textView.setText("☆");
                // Color given as a packed ARGB int, used for empty stars.
                textView.setTextColor(-12953030);
            }
            // Each star gets a new listener carrying its zero-based index, replacing any listener
            // from an earlier call, so repeated calls do not stack handlers.
            textView.setOnClickListener(new RowClickListener(this, index));
            // index2 was computed before the guard, so the count advances once per star.
            index = index2;
        }
    }

    /** DEFAULT_VALUE under the name DispatchRunnable (kind 15) loads. */
    public static final int stability = DEFAULT_VALUE;

    // Second names its callers use (first-commit names), app/tasks M-Z
    /** initialRating: the same lazy value, set once in the constructor. */
    public final Lazy ratingOverride;

    /**
     * Returns exactly what getMaxRating returns, so it evaluates the same maxRating lazy and
     * shares its cached value.
     */
    public final int getUserId() {
        return getMaxRating();
    }
}

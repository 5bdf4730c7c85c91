/*
 * Hosts a tabbed settings screen whose selected tab key survives recreation. onCreate picks the
 * starting key from saved state, then from the "tab" argument, else "privacy". onCreateView binds
 * the layout, and onViewCreated builds one TabLayout tab per TABS entry, attaches a
 * TabSelectionListener built with this fragment, and calls showTab. showTab adds each tab's child
 * fragment under its tagFor tag the first time that tab is shown, then hides and shows it rather
 * than replacing it, so each child keeps its state across switches. binding is non-null only
 * between onCreateView and onDestroyView, and the view-dependent methods return early outside that
 * window.
 */
package com.plugin.ui.settings;

import app.backup.AboutFragment;
import app.backup.ChatSettingsFragment2;
import app.backup.PrivacyFragment;

import app.tabs.TabSelectionListener;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import androidx.core.os.BundleKt;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.backup.SettingsClickListener;
import com.google.android.material.tabs.TabLayout;
import com.plugin.ui.fragments.NotificationSettingsFragment;
import com.plugin.ui.map.MapSettingsFragment;

import java.util.ArrayList;
import java.util.List;

import app.binding.FragmentSettingsBinding;


import kotlin.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


public final class SettingsFragment extends Fragment {

    /**
     * The order here sets both the tab order in the TabLayout and the loop order in showTab, and
     * the list is the allow-list for keys read from saved state or arguments.
     */
    public static final List TABS = CollectionsKt.listOf(new String[]{"privacy", "map", "notifications", "security", "app"});

    public FragmentSettingsBinding binding;
    public String selectedTab = "privacy";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, and a key not in TABS is discarded at each
        // step: a saved "foo" falls through to an argument "map", which yields "map", while an
        // unknown key in both places yields "privacy".
        String saved = savedInstanceState != null ? savedInstanceState.getString("p3s_settings_tab") : null;
        if (saved == null || !TABS.contains(saved)) {
            saved = null;
        }
        if (saved == null) {
            BaseBundle args = getArguments();
            saved = args != null ? args.getString("tab") : null;
            if (saved == null || !TABS.contains(saved)) {
                saved = null;
            }
        }
        this.selectedTab = saved == null ? "privacy" : saved;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "i");
        // Views are looked up in order, and i always holds the id currently being checked, so the
        // exception below names the first missing view.
        View inflate = inflater.inflate(2131492996, container, false);
        int i = 2131296473;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, 2131296473);
        if (imageButton != null) {
            i = 2131297142;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, 2131297142);
            if (frameLayout != null) {
                i = 2131297143;
                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(inflate, 2131297143);
                if (tabLayout != null) {
                    this.binding = new FragmentSettingsBinding((LinearLayout) inflate, imageButton, frameLayout, tabLayout);
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
                    return linearLayout;
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here makes showTab and onViewCreated no-ops until a new view is
        // created.
        this.binding = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("p3s_settings_tab", this.selectedTab);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "v");
        FragmentSettingsBinding splashBinding = this.binding;
        if (splashBinding == null) {
            return;
        }
        ((ImageButton) splashBinding.backButton).setOnClickListener(new SettingsClickListener(this, 9));
        for (String str : (List<String>) TABS) {
            TabLayout tabLayout = (TabLayout) splashBinding.tabLayout;
            TabLayout.Tab newTab = tabLayout.newTab();
            int i;
            // Maps each key to its label resource; "privacy" and any unexpected key take the
            // default branch.
            switch (str) {
                case "app":
                    i = 2131886706;
                    break;
                case "map":
                    i = 2131886707;
                    break;
                case "security":
                    i = 2131886710;
                    break;
                case "notifications":
                    i = 2131886708;
                    break;
                default:
                    i = 2131886709;
                    break;
            }
            String string = getString(i);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // A content description the tab already has is kept; the label is used only when none
            // is set and the label is non-empty.
            if (TextUtils.isEmpty(newTab.getContentDescription()) && !TextUtils.isEmpty(string)) {
                newTab.view.setContentDescription(string);
            }
            newTab.setText(string);
            newTab.setTag(str);
            boolean areEqual = Intrinsics.areEqual(str, this.selectedTab);
            // Passing true only for the key equal to selectedTab selects exactly that tab as it is
            // added.
            tabLayout.addTab(newTab, areEqual);
        }
        TabLayout tabLayout3 = (TabLayout) splashBinding.tabLayout;
        TabSelectionListener tabSelectionListener = new TabSelectionListener(this);
        // The listener is attached after all tabs are added, so the initial selection above is not
        // reported to it; showTab is then called directly for that tab.
        tabLayout3.addOnTabSelectedListener(tabSelectionListener);
        showTab(this.selectedTab);
    }

    public final void showTab(String str) {
        if (!isAdded() || this.binding == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        // A transaction on a manager that has saved its state or been destroyed cannot be
        // committed normally, so the switch is skipped.
        if (childFragmentManager.isStateSaved() || childFragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransactionImpl = childFragmentManager.beginTransaction();
        fragmentTransactionImpl.setReorderingAllowed(true);
        // One transaction covers every key: the requested tab is added or shown and every other
        // visible child is hidden. For example, the first switch from "privacy" to "map" hides
        // privacy and adds map, and switching back shows privacy and hides map.
        for (String str2 : (List<String>) TABS) {
            Fragment findFragmentByTag = childFragmentManager.findFragmentByTag(tagFor(str2));
            if (Intrinsics.areEqual(str2, str)) {
                if (findFragmentByTag == null) {
                    Fragment fragment = null;
                    switch (str2) {
                        case "notifications":
                            NotificationSettingsFragment notificationSettingsFragment = new NotificationSettingsFragment();
                            notificationSettingsFragment.setArguments(BundleKt.bundleOf(new Pair[]{new Pair("embedded", Boolean.TRUE)}));
                            fragment = notificationSettingsFragment;
                            break;
                        case "map":
                            MapSettingsFragment mapSettingsFragment = new MapSettingsFragment();
                            // Passes this fragment's resolved navTab value on to the map settings
                            // child.
                            mapSettingsFragment.setArguments(BundleKt.bundleOf(new Pair[]{new Pair("embedded", Boolean.TRUE), new Pair("navTab", Integer.valueOf(getNavTab()))}));
                            fragment = mapSettingsFragment;
                            break;
                        case "security":
                            fragment = new ChatSettingsFragment2();
                            break;
                        case "app":
                            fragment = new AboutFragment();
                            break;
                        case "privacy":
                        default:
                            fragment = new PrivacyFragment();
                            break;
                    }
                    fragmentTransactionImpl.add(2131297142, fragment, tagFor(str2));
                } else if (findFragmentByTag.isHidden()) {
                    fragmentTransactionImpl.show(findFragmentByTag);
                }
            } else if (findFragmentByTag != null && !findFragmentByTag.isHidden()) {
                fragmentTransactionImpl.hide(findFragmentByTag);
            }
        }
        // Nothing changed, e.g. the requested tab is already visible and no other child is shown,
        // so no commit is made.
        if (fragmentTransactionImpl.isEmpty()) {
            return;
        }
        // If commitNow is refused the same transaction is committed asynchronously, and if that
        // also throws the switch is only logged and dropped.
        try {
            fragmentTransactionImpl.disallowAddToBackStack();
            fragmentTransactionImpl.commitNow();
        } catch (IllegalStateException e) {
            Log.w("SettingsFragment", "commitNow refused, committing async", e);
            try {
                fragmentTransactionImpl.commit();
            } catch (IllegalStateException e2) {
                Log.w("SettingsFragment", "tab switch dropped", e2);
            }
        }
    }

    /**
     * The child fragment tag of a tab key.
     */
    public static String tagFor(String tab) {
        // For example, "map" gives "p3s_settings_map"; showTab both adds and finds children by
        // this same tag.
        return "p3s_settings_" + tab;
    }

    public final int getNavTab() {
        Bundle bundle = getArguments();
        // A missing bundle, a missing "navTab" key and an explicit 0 are all treated alike and
        // fall back to the constant below.
        Integer valueOf = bundle != null ? Integer.valueOf(bundle.getInt("navTab", 0)) : null;
        Integer num = valueOf;
        if (num != null && num.intValue() == 0) {
            num = null;
        }
        return num != null ? num.intValue() : 2131297043;
    }
}

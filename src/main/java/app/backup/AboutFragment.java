/*
 * Builds the about screen: it binds a scroll view holding a version line, a bubble switch with its
 * status text, and a container that onViewCreated fills from the static SECTIONS list as headed,
 * tappable link rows. refreshBubbleSwitchState works out the switch and status from the stored
 * enabled flag and the overlay permission, and onResume calls it again. awaitingOverlay survives
 * recreation through the saved-state bundle. When it is set on resume, the permission is checked,
 * and if it is still absent recheckOverlay is posted 700 ms later. binding is non-null only
 * between onCreateView and onDestroyView, and every method that touches views returns early
 * without it.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.bubble.BubbleManager;
import app.chip.CheckedChangeDispatcher;
import app.crash.ActionClickListener;
import app.prefs.BubblePrefs;
import app.binding.AboutBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * About page: version line, bubble switch and the acknowledgement list.
 */
public final class AboutFragment extends Fragment {
    /**
     * Display order of the acknowledgement list: five sections, each a title string resource plus
     * its link items, built once in the static initializer and read only by onViewCreated.
     */
    public static final List SECTIONS;
    public AboutBinding binding;
    /**
     * Raised only for the length of the programmatic setChecked in refreshBubbleSwitchState, so a
     * checked-change listener reading it can tell that change from a user tap.
     */
    public boolean suppressToggle;
    /**
     * When true, the next onResume checks the overlay permission and clears the flag. It is saved
     * under the key p6_await_overlay so it outlives recreation of the fragment.
     */
    public boolean awaitingOverlay;

    static {
        // Each LinkItem takes a title and a description string resource, an optional Integer
        // string resource shown as a license line (null means no such line) and a web address. The
        // same Integer objects are shared by several items.
        Integer kotlinLicense = 2131886834;
        Integer jbrLicense = 2131886841;
        Integer opensshLicense = 2131886837;
        Integer githubLicense = 2131886838;
        // List order is the row order on screen. This class never reads the address itself; the
        // whole item is handed to the row's click handler.
        List devTools = CollectionsKt.listOf(new LinkItem[]{
                new LinkItem(2131886752, 2131886753, null, "https://www.anthropic.com/claude"),
                new LinkItem(2131886822, 2131886823, null, "https://developer.android.com/studio"),
                new LinkItem(2131886816, 2131886817, null, "https://developer.android.com/tools"),
                new LinkItem(2131886786, 2131886787, kotlinLicense, "https://kotlinlang.org"),
                new LinkItem(2131886774, 2131886775, kotlinLicense, "https://gradle.org"),
                new LinkItem(2131886784, 2131886785, jbrLicense, "https://github.com/JetBrains/JetBrainsRuntime"),
                new LinkItem(2131886812, 2131886813, null, "https://learn.microsoft.com/powershell/"),
                new LinkItem(2131886820, 2131886821, opensshLicense, "https://www.openssh.com"),
                new LinkItem(2131886770, 2131886771, githubLicense, "https://github.com")});
        SectionSpec devToolsSection = new SectionSpec(2131886777, devTools);
        Integer socketIoLicense = 2131886842;
        Integer glideLicense = 2131886839;
        List libraries = CollectionsKt.listOf(new LinkItem[]{
                new LinkItem(2131886746, 2131886747, kotlinLicense, "https://developer.android.com/jetpack/androidx"),
                new LinkItem(2131886791, 2131886792, kotlinLicense,
                        "https://github.com/material-components/material-components-android"),
                new LinkItem(2131886756, 2131886757, kotlinLicense, "https://github.com/Kotlin/kotlinx.coroutines"),
                new LinkItem(2131886814, 2131886815, kotlinLicense, "https://square.github.io/retrofit/"),
                new LinkItem(2131886804, 2131886805, kotlinLicense, "https://square.github.io/okhttp/"),
                new LinkItem(2131886781, 2131886782, kotlinLicense, "https://github.com/google/gson"),
                new LinkItem(2131886818, 2131886819, socketIoLicense, "https://socket.io"),
                new LinkItem(2131886772, 2131886773, glideLicense, "https://github.com/bumptech/glide"),
                new LinkItem(2131886808, 2131886809, kotlinLicense, "https://github.com/osmdroid/osmdroid"),
                new LinkItem(2131886766, 2131886767, kotlinLicense, "https://github.com/google/flexbox-layout"),
                new LinkItem(2131886750, 2131886751, kotlinLicense, "https://github.com/hdodenhof/CircleImageView")});
        SectionSpec librariesSection = new SectionSpec(2131886776, libraries);
        Integer osmLicense = 2131886843;
        Integer osrmLicense = 2131886835;
        List maps = CollectionsKt.listOf(new LinkItem[]{
                new LinkItem(2131886806, 2131886807, osmLicense, "https://www.openstreetmap.org/copyright"),
                new LinkItem(2131886827, 2131886828, socketIoLicense, "https://github.com/valhalla/valhalla"),
                new LinkItem(2131886810, 2131886811, osrmLicense, "https://project-osrm.org"),
                new LinkItem(2131886768, 2131886769, null, "https://www.fossgis.de")});
        SectionSpec mapsSection = new SectionSpec(2131886779, maps);
        Integer mysqlLicense = 2131886840;
        Integer bcryptLicense = 2131886836;
        List backend = CollectionsKt.listOf(new LinkItem[]{
                new LinkItem(2131886800, 2131886801, socketIoLicense, "https://nodejs.org"),
                new LinkItem(2131886764, 2131886765, socketIoLicense, "https://expressjs.com"),
                new LinkItem(2131886795, 2131886798, mysqlLicense, "https://www.mysql.com"),
                new LinkItem(2131886796, 2131886797, socketIoLicense, "https://github.com/sidorares/node-mysql2"),
                new LinkItem(2131886793, 2131886794, socketIoLicense, "https://github.com/expressjs/multer"),
                new LinkItem(2131886748, 2131886749, bcryptLicense, "https://github.com/dcodeIO/bcrypt.js"),
                new LinkItem(2131886762, 2131886763, osrmLicense, "https://github.com/motdotla/dotenv"),
                new LinkItem(2131886758, 2131886759, socketIoLicense, "https://github.com/expressjs/cors"),
                new LinkItem(2131886825, 2131886826, socketIoLicense, "https://github.com/uuidjs/uuid")});
        SectionSpec backendSection = new SectionSpec(2131886780, backend);
        List hosting = CollectionsKt.listOf(new LinkItem[]{
                new LinkItem(2131886760, 2131886761, kotlinLicense, "https://www.docker.com"),
                new LinkItem(2131886802, 2131886803, socketIoLicense, "https://nginxproxymanager.com"),
                new LinkItem(2131886788, 2131886789, null, "https://letsencrypt.org"),
                new LinkItem(2131886754, 2131886755, null, "https://www.cloudflare.com")});
        SectionSpec hostingSection = new SectionSpec(2131886778, hosting);
        // Sections appear in this order, each header followed by its items.
        SECTIONS = CollectionsKt.listOf(new SectionSpec[]{
                devToolsSection, librariesSection, mapsSection, backendSection, hostingSection});
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start has no bundle, so the flag defaults to false; after recreation it comes
        // back from onSaveInstanceState.
        awaitingOverlay = savedInstanceState != null ? savedInstanceState.getBoolean("p6_await_overlay", false) : false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned root to
        // container itself.
        View viewInflate = inflater.inflate(2131492997, container, false);
        // id always holds the view being looked up, so when a lookup fails the exception names
        // that resource. The children are required in this fixed order, and the root must be a
        // ScrollView.
        int id = 2131296304;
        LinearLayout ackList = (LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131296304);
        if (ackList != null) {
            id = 2131297079;
            LinearLayout bubbleHelpRow = (LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131297079);
            if (bubbleHelpRow != null) {
                id = 2131297225;
                SwitchMaterial bubbleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(viewInflate, 2131297225);
                if (bubbleSwitch != null) {
                    id = 2131297310;
                    TextView versionText = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297310);
                    if (versionText != null) {
                        id = 2131297375;
                        TextView bubbleStatus = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297375);
                        if (bubbleStatus != null) {
                            ScrollView root = (ScrollView) viewInflate;
                            binding = new AboutBinding(root, ackList, bubbleHelpRow, bubbleSwitch, versionText,
                                    bubbleStatus);
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = viewInflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // With the binding dropped, a delayed recheckOverlay or any later refresh returns early
        // instead of touching views that are gone.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // awaitingOverlay is cleared before the check, so the permission path runs once per
        // return. If the context is gone, nothing else happens on this resume.
        if (awaitingOverlay) {
            awaitingOverlay = false;
            Context context = getContext();
            if (context != null) {
                // With the permission granted, the bubble is turned on and the switch resynced.
                // Otherwise only the status line is overwritten, and the switch keeps its state
                // until recheckOverlay runs.
                if (BubbleManager.canDrawOverlays(context)) {
                    BubbleManager.setEnabled(context, true);
                    refreshBubbleSwitchState();
                } else {
                    AboutBinding aboutBinding = binding;
                    if (aboutBinding != null) {
                        TextView bubbleStatus = (TextView) aboutBinding.bubbleStatus;
                        bubbleStatus.setText(2131887344);
                        bubbleStatus.setTextColor(context.getColor(2131099765));
                        ((ScrollView) aboutBinding.root).postDelayed(this::recheckOverlay, 700L);
                    }
                }
            }
        } else {
            // An ordinary resume resyncs the switch, since the permission or the stored flag may
            // have changed while the page was hidden.
            refreshBubbleSwitchState();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Written so onCreate can restore a pending overlay check after the fragment is recreated.
        outState.putBoolean("p6_await_overlay", awaitingOverlay);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // If onCreateView produced no binding, there is nothing to fill.
        AboutBinding aboutBinding = binding;
        if (aboutBinding == null) {
            return;
        }
        ((TextView) aboutBinding.versionText).setText(getString(2131886720, "1.0.100", Integer.valueOf(100)));
        ((LinearLayout) aboutBinding.bubbleHelpRow).setOnClickListener(new SettingsClickListener(this, 8));
        ((SwitchMaterial) aboutBinding.bubbleSwitch).setOnCheckedChangeListener(new CheckedChangeDispatcher(2, this));
        // The switch listener is attached just before this first sync, which is why
        // refreshBubbleSwitchState raises suppressToggle around setChecked.
        refreshBubbleSwitchState();
        ViewGroup ackList = (LinearLayout) aboutBinding.ackList;
        Context context = getContext();
        if (context != null) {
            // Clears the container so it holds only the generated rows, even if this runs again on
            // the same view.
            ackList.removeAllViews();
            // Density converts dp to pixels. With density 2.75, the header's 20 dp top padding
            // becomes 55 px, and its 2 dp bottom padding becomes 5.5, truncated to 5 px by the int
            // cast.
            float density = getResources().getDisplayMetrics().density;
            TypedValue value = new TypedValue();
            int backgroundRes;
            // The theme's selectable background gives rows touch feedback. If the attribute does
            // not resolve, 0 marks it absent and rows get no background.
            if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                backgroundRes = value.resourceId;
            } else {
                backgroundRes = 0;
            }
            for (SectionSpec section : (List<SectionSpec>) SECTIONS) {
                TextView header = new TextView(context);
                header.setText(context.getString(section.title));
                header.setTextColor(context.getColor(2131099751));
                header.setTextSize(13.0F);
                // Style 1 is Typeface.BOLD, applied on top of the current typeface.
                header.setTypeface(header.getTypeface(), 1);
                header.setPadding(0, (int) (20 * density), 0, (int) (2 * density));
                ackList.addView(header);
                for (LinkItem link : (List<LinkItem>) section.items) {
                    // A converter holding the screen density is made for each row; the 10 and 2
                    // padding values below pass through it.
                    PxConverter toPx = new PxConverter(density);
                    LinearLayout row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.VERTICAL);
                    Integer rowPadding = 10;
                    row.setPadding(0, ((Number) toPx.invoke(rowPadding)).intValue(), 0,
                            ((Number) toPx.invoke(rowPadding)).intValue());
                    if (backgroundRes != 0) {
                        row.setBackgroundResource(backgroundRes);
                    }
                    // Clickable and focusable, so the row takes taps and focus and shows the
                    // selectable background's pressed and focused states.
                    row.setClickable(true);
                    row.setFocusable(true);
                    TextView title = new TextView(context);
                    // Two spaces and an arrow glyph follow the title text.
                    title.setText(context.getString(link.title) + "  \u2197");
                    title.setTextColor(context.getColor(2131099764));
                    title.setTextSize(14.0F);
                    title.setTypeface(title.getTypeface(), 1);
                    row.addView(title);
                    TextView description = new TextView(context);
                    description.setText(context.getString(link.description));
                    description.setTextColor(context.getColor(2131099765));
                    description.setTextSize(12.0F);
                    description.setPadding(0, ((Number) toPx.invoke(2)).intValue(), 0, 0);
                    row.addView(description);
                    Number license = link.license;
                    // Items built with a null license get no third line. Otherwise the license
                    // string resource is fetched and passed as the single format argument of
                    // another string resource.
                    if (license != null) {
                        Object[] args = new Object[1];
                        int licenseRes = license.intValue();
                        TextView licenseView = new TextView(context);
                        args[0] = context.getString(licenseRes);
                        licenseView.setText(context.getString(2131886790, args));
                        licenseView.setTextColor(context.getColor(2131099765));
                        licenseView.setTextSize(11.0F);
                        // Style 2 is Typeface.ITALIC.
                        licenseView.setTypeface(licenseView.getTypeface(), 2);
                        licenseView.setPadding(0, ((Number) toPx.invoke(2)).intValue(), 0, 0);
                        row.addView(licenseView);
                    }
                    // The click handler receives this fragment, the code 15 and the whole link
                    // item, address included.
                    row.setOnClickListener(new ActionClickListener(this, 15, link));
                    ackList.addView(row);
                }
            }
        }
    }

    /**
     * The follow-up 700 ms after a return from the overlay settings without the permission: the
     * grant can arrive late, so it is checked once more before the switch is resynced.
     */
    public final void recheckOverlay() {
        // This runs 700 ms after onResume, by which time the view may be destroyed or the fragment
        // detached; either case ends it.
        Context context = getContext();
        if (binding == null || context == null) {
            return;
        }
        // Only a granted permission stores the bubble as enabled. Without it, the refresh below
        // shows the off state.
        if (BubbleManager.canDrawOverlays(context)) {
            BubbleManager.saveBubbleEnabled(context, true);
        }
        refreshBubbleSwitchState();
    }

    public final void refreshBubbleSwitchState() {
        AboutBinding aboutBinding = binding;
        if (aboutBinding == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // For example, a stored true with no overlay permission is rewritten to false, so the
        // switch shows off and the status falls into the disabled branches.
        boolean enabled = BubblePrefs.isEnabled(context);
        // the bubble cannot stay on without the overlay permission
        if (enabled && !BubbleManager.canDrawOverlays(context)) {
            BubbleManager.saveBubbleEnabled(context, false);
            enabled = false;
        }
        // The flag is lowered right after, so only the checked change caused by this setChecked
        // sees it raised.
        suppressToggle = true;
        ((SwitchMaterial) aboutBinding.bubbleSwitch).setChecked(enabled);
        suppressToggle = false;
        // The permission_missing flag is consulted only when the bubble is off. Read and write
        // failures are swallowed and leave permissionMissing false.
        if (!enabled) {
            boolean permissionMissing = false;
            try {
                SharedPreferences preferences = BubblePrefs.getPrefs(context);
                if (preferences != null) {
                    permissionMissing = preferences.getBoolean("permission_missing", false);
                }
            } catch (Exception e) {
            }
            // the permission is back, so the stale flag is cleared
            if (permissionMissing && BubbleManager.canDrawOverlays(context)) {
                // apply writes to disk in the background, but the in-memory value changes at once.
                try {
                    SharedPreferences preferences = BubblePrefs.getPrefs(context);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            SharedPreferences.Editor updated = editor.putBoolean("permission_missing", false);
                            if (updated != null) {
                                updated.apply();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // A pair of status text resource and text color resource: one for on, one for off with
        // permission_missing set, and one for plain off.
        Pair status;
        if (enabled) {
            status = new Pair(Integer.valueOf(2131887347), Integer.valueOf(2131099758));
        } else {
            SharedPreferences preferences = null;
            try {
                // Read from the application context's p6_bubble_prefs file. A failure to open or
                // read leaves permissionMissing false, which falls to the plain off status.
                preferences = context.getApplicationContext().getSharedPreferences("p6_bubble_prefs", 0);
            } catch (Exception e) {
            }
            boolean permissionMissing = false;
            if (preferences != null) {
                try {
                    permissionMissing = preferences.getBoolean("permission_missing", false);
                } catch (Exception e) {
                }
            }
            if (permissionMissing) {
                status = new Pair(Integer.valueOf(2131887345), Integer.valueOf(2131099766));
            } else {
                status = new Pair(Integer.valueOf(2131887346), Integer.valueOf(2131099765));
            }
        }
        int textRes = ((Number) status.getFirst()).intValue();
        int colorRes = ((Number) status.getSecond()).intValue();
        TextView bubbleStatus = (TextView) aboutBinding.bubbleStatus;
        bubbleStatus.setText(textRes);
        bubbleStatus.setTextColor(context.getColor(colorRes));
    }

    // Second names its callers use (first-commit names)
    public final void refreshPermissionStatus() {
        // Same effect as refreshBubbleSwitchState; refresh below is likewise a plain forward.
        refreshBubbleSwitchState();
    }

    public final void refresh() {
        refreshBubbleSwitchState();
    }
}

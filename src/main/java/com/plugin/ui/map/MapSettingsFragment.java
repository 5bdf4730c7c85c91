/*
 * Drives a map settings screen: onCreateView binds every view once, onViewCreated wires each
 * control to a handler object, and bindMap renders a MapMeDto into those views. Loads and saves
 * run as coroutines in the view lifecycle scope. refreshMe and saveSettings call adjustLoading(1)
 * before launching, and handleSaveResponse starts with adjustLoading(-1), so the progress bar
 * shows while that count is positive. currentMap keeps the last dto that was bound. It is replayed
 * when view state is restored and after a failed reply. bindingInProgress is raised while bindMap
 * writes into the views, and from the end of onViewCreated until onViewStateRestored.
 */
package com.plugin.ui.map;

import app.map.AudienceUtils;
import app.map.SettingsClickHandler;
import app.map.SettingsCheckHandler;
import app.map.VisibilityRadioHandler;
import app.map.FragmentDtoHandler;
import app.map.LoadMeSuspend;
import app.map.LoadRevealSharesSuspend;
import app.map.ObserveSharingStateSuspendKt;
import app.map.CollectStateSuspend;
import app.map.FragmentHolder;
import app.map.FetchWithParamsSuspend;

import app.backup.AliasEditor;
import app.backup.SettingsLink;
import app.backup.SecurityRowBuilder;

import androidx.core.math.MathUtils;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import app.image.DateFormats;

import app.overlay.FocusChangeListener;

import app.binding.MapSettingsBinding;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;




import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.data.MapMeDto;
import com.plugin.data.MapRepo;
import com.plugin.data.PerkTierDto;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import app.permissions.PermissionRequestContract;

import app.result.LauncherCallback;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

import app.location.LocationReporter;


import app.tasks.SliderChangeListener;
import app.tasks.EditorActionListener;




/**
 * Map settings screen: visibility, location fuzz, audience, reach range,
 * business name and location status.
 */
public final class MapSettingsFragment extends Fragment {
    /** Read by the screen's merged listeners before they act; it carries no state. */
    public static final int DEFAULT_STATE = 0;
    /** The same marker under the name SettingsCheckHandler, SettingsClickHandler and VisibilityRadioHandler read. */
    public static final int companionMarker = DEFAULT_STATE;

    /**
     * Null before onCreateView and after onDestroyView. Every method here that touches views
     * checks it first, except onViewCreated, which runs while it is set.
     */
    public MapSettingsBinding binding;
    /**
     * Built in onViewCreated around the alias section, and cleared in onDestroyView together with
     * binding.
     */
    public AliasEditor aliasController;
    public final ActivityResultLauncher mapPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new LauncherCallback(8, this));
    /**
     * Also registered at construction, using the contract that requests several permissions in one
     * call.
     */
    public final ActivityResultLauncher requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionRequestContract(8));

    /**
     * True while bindMap writes dto values into the views. Its finally block lowers it even if a
     * write throws. It is also true from the end of onViewCreated until onViewStateRestored.
     */
    public boolean bindingInProgress;

    /**
     * Count of open requests. adjustLoading never lets it drop below zero and shows the progress
     * bar while it is above zero.
     */
    public int pendingRequests;
    /**
     * Last dto passed to bindMap. It is replayed on view-state restore and after a failed reply,
     * and saveBusinessName compares the edited name against it.
     */
    public MapMeDto currentMap;

    /** Handles the reply of a settings save or load: renders it, or shows the error and re-renders the last state. */
    public static final void handleSaveResponse(MapSettingsFragment fragment, Response response, Function1 success) {
        // Lowers the count before the binding check, so a reply that arrives after the view is
        // gone still balances the increment made when the request began.
        fragment.adjustLoading(-1);
        if (fragment.binding == null) return;
        // body() is read only when a response exists; a successful call with an empty body takes
        // the error branch.
        MapMeDto dto = response != null ? (MapMeDto) response.body() : null;
        if (response != null && response.isSuccessful() && dto != null) {
            // Render first, then pass the same dto to the caller's optional success callback.
            fragment.bindMap(dto);
            if (success != null) {
                success.invoke(dto);
            }
        } else {
            String msg;
            // A null response uses one fixed string resource. Otherwise MapRepo.messageOf gets the
            // response and a different string resource to fall back on.
            if (response == null) {
                msg = fragment.getString(2131886199);
            } else {
                msg = MapRepo.INSTANCE.messageOf(response, fragment.getString(2131886231));
            }
            Intrinsics.checkNotNull(msg);
            fragment.showToast(msg);
            // Re-binds the last rendered dto, so controls changed before the failed request return
            // to the values last shown. With no earlier dto, the views are left as they are.
            MapMeDto last = fragment.currentMap;
            if (last != null) {
                fragment.bindMap(last);
            }
        }
    }

    /** Binds every required view; throws naming the first one that is missing. */
    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned root itself.
        View root = i.inflate(2131492924, c, false);
        int id;
        // Labelled block: each lookup stores its id before the null check, so a break leaves the
        // missing view's id in id for the error below. Three of the lookups only check that the
        // view exists and keep no reference.
        missingId: {
            id = 2131296356;
            View aliasView = ViewBindings.findChildViewById(root, id);
            if (aliasView == null) break missingId;
            // The alias section is a nested layout, so it gets its own binding object instead of a
            // single view.
            app.binding.AliasSectionBinding aliasSection = app.binding.AliasSectionBinding.bind(aliasView);

            id = 2131296369;
            FrameLayout audienceContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
            if (audienceContainer == null) break missingId;

            id = 2131296400;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(root, id);
            if (backButton == null) break missingId;

            id = 2131296413;
            MaterialButton locationButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
            if (locationButton == null) break missingId;

            id = 2131296450;
            MaterialButton applyRangeButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
            if (applyRangeButton == null) break missingId;

            id = 2131296456;
            MaterialButton resetRangeButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
            if (resetRangeButton == null) break missingId;

            id = 2131296459;
            MaterialButton eventsButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
            if (eventsButton == null) break missingId;

            id = 2131296460;
            MaterialButton perksButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
            if (perksButton == null) break missingId;

            id = 2131296546;
            LinearLayout extrasLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (extrasLayout == null) break missingId;

            id = 2131296612;
            EditText businessNameInput = (EditText) ViewBindings.findChildViewById(root, id);
            if (businessNameInput == null) break missingId;

            id = 2131296743;
            LinearLayout mapSettingsColumn = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (mapSettingsColumn == null) break missingId;

            id = 2131296745;
            LinearLayout headerBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (headerBar == null) break missingId;

            id = 2131297049;
            RangeSlider rangeSlider = (RangeSlider) ViewBindings.findChildViewById(root, id);
            if (rangeSlider == null) break missingId;

            id = 2131297055;
            if ((RadioButton) ViewBindings.findChildViewById(root, id) == null) break missingId;

            id = 2131297056;
            if ((RadioButton) ViewBindings.findChildViewById(root, id) == null) break missingId;

            id = 2131297065;
            RadioGroup visibilityGroup = (RadioGroup) ViewBindings.findChildViewById(root, id);
            if (visibilityGroup == null) break missingId;

            id = 2131297084;
            LinearLayout fuzzRow = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (fuzzRow == null) break missingId;

            id = 2131297139;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (contentLayout == null) break missingId;

            id = 2131297141;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, id);
            if (progressBar == null) break missingId;

            id = 2131297206;
            SwitchMaterial bandAppliesToPlugsSwitch = (SwitchMaterial) ViewBindings.findChildViewById(root, id);
            if (bandAppliesToPlugsSwitch == null) break missingId;

            id = 2131297207;
            SwitchMaterial businessSwitch = (SwitchMaterial) ViewBindings.findChildViewById(root, id);
            if (businessSwitch == null) break missingId;

            id = 2131297221;
            SwitchMaterial enabledSwitch = (SwitchMaterial) ViewBindings.findChildViewById(root, id);
            if (enabledSwitch == null) break missingId;

            id = 2131297313;
            TextView rangeLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (rangeLabel == null) break missingId;

            id = 2131297316;
            TextView postEventsText = (TextView) ViewBindings.findChildViewById(root, id);
            if (postEventsText == null) break missingId;

            id = 2131297317;
            TextView businessNameLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (businessNameLabel == null) break missingId;

            id = 2131297337;
            if ((TextView) ViewBindings.findChildViewById(root, id) == null) break missingId;

            id = 2131297338;
            TextView fuzzValue = (TextView) ViewBindings.findChildViewById(root, id);
            if (fuzzValue == null) break missingId;

            id = 2131297357;
            TextView enabledHint = (TextView) ViewBindings.findChildViewById(root, id);
            if (enabledHint == null) break missingId;

            id = 2131297381;
            TextView perksText = (TextView) ViewBindings.findChildViewById(root, id);
            if (perksText == null) break missingId;

            id = 2131297410;
            TextView reachText = (TextView) ViewBindings.findChildViewById(root, id);
            if (reachText == null) break missingId;

            id = 2131297417;
            TextView rangeHint = (TextView) ViewBindings.findChildViewById(root, id);
            if (rangeHint == null) break missingId;

            id = 2131297429;
            TextView retryText = (TextView) ViewBindings.findChildViewById(root, id);
            if (retryText == null) break missingId;

            id = 2131297438;
            TextView locationStatusText = (TextView) ViewBindings.findChildViewById(root, id);
            if (locationStatusText == null) break missingId;

            // The inflated root must be a FrameLayout, since it is cast and stored as the
            // binding's root.
            FrameLayout rootLayout = (FrameLayout) root;
            binding = new MapSettingsBinding(rootLayout, aliasSection, audienceContainer, backButton, locationButton,
                    applyRangeButton, resetRangeButton, eventsButton, perksButton, extrasLayout, businessNameInput,
                    mapSettingsColumn, headerBar, rangeSlider, visibilityGroup, fuzzRow, contentLayout, progressBar,
                    bandAppliesToPlugsSwitch, businessSwitch, enabledSwitch, rangeLabel, postEventsText,
                    businessNameLabel, fuzzValue, enabledHint, perksText, reachText, rangeHint, retryText,
                    locationStatusText);
            return rootLayout;
        }
        // Reached only through a break. getResourceName turns the stored id into its resource name
        // for the exception message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // The fragment can outlive its view, so view references are dropped here. Later callbacks
        // then see a null binding and return early.
        super.onDestroyView();
        this.aliasController = null;
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both reloads run on every resume, so each return to the screen fetches settings and perk
        // tiers again.
        refreshMe();
        loadPerkTiers();
    }

    @Override
    public final void onViewCreated(View v, Bundle b) {
        LocationReporter.init(requireContext());

        // Arguments carrying embedded=true hide the header bar. With no arguments, or no such key,
        // it stays visible.
        binding.headerBar.setVisibility(this.getArguments() != null && this.getArguments().getBoolean("embedded", false) ? View.GONE : View.VISIBLE);

        LinearLayout col = binding.mapSettingsColumn;
        // Appends the two named link rows to the settings column.
        SecurityRowBuilder.populate(this, col, CollectionsKt.listOf(new SettingsLink[]{ SecurityRowBuilder.REPORT_NAME_ITEM, SecurityRowBuilder.REPORT_DELAY_ITEM }));

        // Each SettingsClickHandler gets this fragment plus an int. The int is the only thing that
        // differs between the instances attached to different controls, so changing one rewires
        // that control.
        binding.backButton.setOnClickListener(new SettingsClickHandler( this, 0));
        binding.retryText.setOnClickListener(new SettingsClickHandler( this, 3));

        this.aliasController = new AliasEditor(this, binding.aliasSection, () -> { mapPickerLauncher.launch("image/*"); return kotlin.Unit.INSTANCE; });

        binding.enabledSwitch.setOnCheckedChangeListener(new SettingsCheckHandler(this, 1));

        binding.visibilityGroup.setOnCheckedChangeListener(new VisibilityRadioHandler(this));

        binding.fuzzRow.setOnClickListener(new SettingsClickHandler( this, 4));
        binding.bandAppliesToPlugsSwitch.setOnCheckedChangeListener(new SettingsCheckHandler(this, 2));
        // The lambda creates a new SliderChangeListener on every value change and forwards the
        // arguments to it.
        binding.rangeSlider.addOnChangeListener((slider, value, fromUser) -> new SliderChangeListener(2, this).onValueChange(slider, value, fromUser));
        binding.rangeSlider.addOnSliderTouchListener(new FragmentHolder(this));

        binding.applyRangeButton.setOnClickListener(new SettingsClickHandler( this, 5));

        binding.resetRangeButton.setOnClickListener(new SettingsClickHandler( this, 6));

        binding.eventsButton.setOnClickListener(new SettingsClickHandler( this, 7));
        binding.perksButton.setOnClickListener(new SettingsClickHandler( this, 1));

        binding.businessSwitch.setOnCheckedChangeListener(new SettingsCheckHandler(this, 0));

        binding.businessNameInput.setOnFocusChangeListener(new FocusChangeListener(2, this));
        binding.businessNameInput.setOnEditorActionListener(new EditorActionListener(6, this));

        binding.locationButton.setOnClickListener(new SettingsClickHandler( this, 2));

        // Both collectors run in the view lifecycle scope. They end when the view is destroyed and
        // are launched again for the next view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> ObserveSharingStateSuspendKt.observeSharingStateSuspend(this, c));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectStateSuspend(this));

        this.bindingInProgress = true;
    }

    @Override
    public final void onViewStateRestored(Bundle b) {
        super.onViewStateRestored(b);

        this.bindingInProgress = false;

        // Replay the last rendered map, if any, so state shows at once.
        MapMeDto cached = currentMap;
        if (cached != null) {
            showLoaded(cached);
        }
    }

    /**
     * Writes every dto field into the views and stores dto as currentMap. bindingInProgress stays
     * raised for the whole write. With no view it returns before anything, including currentMap,
     * changes.
     */
    public final void bindMap(MapMeDto dto) {
        MapSettingsBinding b = binding;
        if (b == null) return;
        View v = b.locationButton;
        TextView perks = b.perksText;
        TextView reach = b.reachText;
        ViewGroup audience = b.audienceContainer;
        SwitchMaterial enabled = b.enabledSwitch;
        RangeSlider mapRange = b.rangeSlider;
        EditText businessName = b.businessNameInput;
        // Safe to require here because a non-null binding means the view, and so the host, still
        // exists.
        Context ctx = requireContext();
        currentMap = dto;
        this.bindingInProgress = true;
        try {
            enabled.setChecked(dto.getEnabled());
            // A canViewMap value other than 1 picks one hint whatever enabled is. When canViewMap
            // is 1, enabled and disabled each get their own hint.
            int  hint = dto.getCanViewMap() != 1 ? 2131886194 : (dto.getEnabled() ? 2131886196 : 2131886195);
            b.enabledHint.setText(getString(hint));
            // The switch stays usable when viewing is allowed, or when the map is already on, so a
            // user who lacks the right can still turn it off.
            enabled.setEnabled(dto.getCanViewMap() == 1 || dto.getEnabled());

            // Cleared first so repeated binds replace the audience options instead of stacking
            // them.
            audience.removeAllViews();
            audience.addView(AudienceUtils.buildAudienceOptions(ctx, dto.getAudience(), new FragmentDtoHandler( this, 0)));

            // A whenVisible of exactly map_open checks one radio button; any other value, null
            // included, checks the other.
            b.visibilityGroup.check(Intrinsics.areEqual(dto.getWhenVisible(), "map_open") ? 2131297056 : 2131297055);

            b.fuzzValue.setText(AudienceUtils.formatRange(ctx, dto.getLocationFuzzM()));

            // Reach-range slider: floor/ceiling from the dto; thumbs clamp into that range.
            float floor = RangesKt.coerceAtLeast((float) Math.floor(dto.getGlobalMinRangeKm()), 0f);
            // The ceiling is at least floor + 1, so valueFrom stays below valueTo. Example: global
            // min 2.3 and ceiling 4.2 give floor 2 and ceil 5. A ceiling of 1.5 with floor 2 gives
            // ceil 3.
            float ceil = RangesKt.coerceAtLeast((float) Math.ceil(dto.getSliderCeilingKm()), floor + 1f);
            mapRange.setValueFrom(floor);
            mapRange.setValueTo(ceil);
            // The per-map bound falls back to the global bound when null and is rounded to whole
            // km. hi is clamped into [lo, ceil], so the thumbs never cross. Example: floor 0, ceil
            // 50, map min 60, map max null, global max 30 gives lo 50 and hi 50.
            float lo = MathUtils.clamp(MathKt.roundToInt(dto.getMapMinRangeKm() != null ? dto.getMapMinRangeKm() : dto.getGlobalMinRangeKm()), floor, ceil);
            float hi = MathUtils.clamp(MathKt.roundToInt(dto.getMapMaxRangeKm() != null ? dto.getMapMaxRangeKm() : dto.getGlobalMaxRangeKm()), lo, ceil);
            mapRange.setValues(lo, hi);
            updateRangeLabel(CollectionsKt.listOf(new Float[]{lo, hi}));
            // Reset is offered only when the map overrides at least one bound.
            b.resetRangeButton.setVisibility(dto.getMapMinRangeKm() == null && dto.getMapMaxRangeKm() == null ? View.GONE : View.VISIBLE);

            // Whole kilometres without decimals, otherwise one decimal.
            Number reachKm = dto.getEffectiveReachKm();
            String reachTxt = "";
            if (reachKm != null) {
                double km = reachKm.doubleValue();
                // Example: 12.0 shows as 12 and 12.34 as 12.3. String.format uses the default
                // locale, so the decimal separator can vary.
                reachTxt = getString(2131886219, km % 1.0 == 0.0 ? String.valueOf((int) km) : String.format("%.1f", km));
            }
            if (reachTxt == null) reachTxt = "";
            reach.setText(reachTxt);
            // Hidden entirely when there is no effective reach, so an empty label takes no space.
            reach.setVisibility(dto.getEffectiveReachKm() != null ? View.VISIBLE : View.GONE);

            // Perk status line; hidden when blank.
            perks.setText(perksSummary(dto));
            CharSequence ps = perks.getText();
            perks.setVisibility(ps != null && !StringsKt.isBlank(ps) ? View.VISIBLE : View.GONE);

            // These flags are ints, and only the value 1 counts as on.
            b.bandAppliesToPlugsSwitch.setChecked(dto.getBandAppliesToPlugs() == 1);
            b.businessSwitch.setChecked(dto.isBusiness() == 1);
            // Skipped while the field has focus, so a reply arriving during typing doesn't
            // overwrite the user's edit.
            if (!businessName.hasFocus()) businessName.setText(dto.getBusinessName() != null ? dto.getBusinessName() : "");
            businessName.setVisibility(dto.isBusiness() == 1 ? View.VISIBLE : View.GONE);
            // The label copies the input's visibility, so both appear only for business maps.
            b.businessNameLabel.setVisibility(businessName.getVisibility());

            b.postEventsText.setText(getString(dto.getCanPostEvents() == 1 ? 2131886148 : 2131886147));

            String locStr;
            // With a location, a blank formatted timestamp falls back to a string without a time.
            // With no location, a third string is used.
            if (dto.getHasLocation()) {
                String it = DateFormats.formatTimestamp(dto.getLocationUpdatedAt());
                locStr = StringsKt.isBlank(it) ? getString(2131886296) : getString(2131886297, it);
            } else {
                locStr = getString(2131886295);
            }
            b.locationStatusText.setText(locStr);
            // Without a location the button is disabled and dimmed to 40% opacity.
            v.setEnabled(dto.getHasLocation());
            v.setAlpha(!dto.getHasLocation() ? 0.4f : 1.0f);
            return;
        } finally {
            // Lowered in finally so an exception during binding can't leave the flag stuck on.
            this.bindingInProgress = false;
        }

    }

    /** Reloads the settings; no-op while there is no view. */
    public final void refreshMe() {
        // The view check also guards getViewLifecycleOwner, which throws when there is no view.
        if (getView() == null) return;
        // Raised before the launch, matching the -1 at the start of handleSaveResponse.
        adjustLoading(1);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadMeSuspend(this));
    }

    public final void loadPerkTiers() {
        // Runs from onResume, when the view exists. It neither checks for a view nor changes the
        // loading count.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadRevealSharesSuspend(this));
    }

    /** Current tier and plug count, plus the next tier when there is one. Empty when perks are off. */
    public final String perksSummary(MapMeDto dto) {
        // A null tier label uses a fallback string and a null plug count counts as 0. Example:
        // tier present, 3 plugs, next tier at 5 plugs gives the tier text, then " · ", then the
        // next-tier text. With no next tier, the tier text is returned alone.
        if (dto.getPerksEnabled() != 1) return "";

        Integer plugs = dto.getPerkPlugCount();
        int plugCount = plugs != null ? plugs : 0;
        PerkTierDto perkTier = dto.getPerkTier();
        String textOf;
        if (perkTier != null) {
            textOf = getString(2131886202, new Object[]{ (perkTier.getLabel() != null ? perkTier.getLabel() : getString(2131886203)), plugCount });
            if (textOf == null) {
                textOf = getString(2131886201, plugCount);
            }
        } else {
            textOf = getString(2131886201, plugCount);
        }
        Intrinsics.checkNotNull(textOf);

        PerkTierDto nextPerkTier = dto.getNextPerkTier();
        String next = null;
        if (nextPerkTier != null) {
            // A next tier with a null label is formatted with an empty label rather than a
            // fallback string.
            next = getString(2131886200, new Object[]{ (nextPerkTier.getLabel() != null ? nextPerkTier.getLabel() : ""), nextPerkTier.getMinPlugs() });
        }
        return next != null ? textOf + " · " + next : textOf;
    }

    /**
     * Launches FetchWithParamsSuspend with body and the optional callback. It is a no-op without a
     * view, and the loading count rises before the launch.
     */
    public final void saveSettings(Map body, Function1 success) {
        if (getView() == null) return;
            this.adjustLoading(1);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchWithParamsSuspend(body, this, success));
    }

    /**
     * Saves only when the trimmed input differs from the stored name, with a null stored name
     * treated as empty. Example: stored Cafe and input " Cafe " send nothing. The map sent has the
     * single key business_name and no callback.
     */
    public final void saveBusinessName() {
        MapMeDto dto = currentMap;
        if (dto == null || binding == null) return;
        EditText nameInput = binding.businessNameInput;
        if (nameInput == null) return;
        Editable text = nameInput.getText();
        if (text == null) return;
        String raw = text.toString();
        if (raw == null) return;
        String trimmed = StringsKt.trim(raw).toString();
        if (trimmed == null) return;
        String businessName = dto.getBusinessName();
        if (businessName == null) businessName = "";
        if (Intrinsics.areEqual(trimmed, businessName)) return;
        saveSettings(MapsKt.mapOf(new Pair("business_name", trimmed)), null);
    }

    public final void adjustLoading(int delta) {
        // Example: count 0 and delta -1 stays 0, so an extra decrement can't push the count
        // negative and keep the bar hidden during a later request. The count updates even with no
        // view.
        int updated = Math.max(0, this.pendingRequests + delta);
        pendingRequests = updated;

        MapSettingsBinding b = binding;
        ProgressBar progressBar = b != null ? b.progressBar : null;
        if (progressBar == null) return;
        progressBar.setVisibility(updated > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs at least two values; fewer leaves the label unchanged. Both values are rounded for
     * display, so 3.6 and 10.2 show as 4 and 10.
     */
    public final void updateRangeLabel(List values) {
        MapSettingsBinding b = binding;
        if (b == null) return;
        Float lo = (Float) CollectionsKt.getOrNull(values, 0);
        if (lo == null) return;
        Float hi = (Float) CollectionsKt.getOrNull(values, 1);
        if (hi == null) return;
        b.rangeLabel.setText(getString(2131886145, new Object[] { MathKt.roundToInt(lo.floatValue()), MathKt.roundToInt(hi.floatValue()) }));
    }

    /**
     * Hides the retry text and shows the content before binding, so a successful load replaces any
     * earlier error state.
     */
    public final void showLoaded(MapMeDto dto) {
        MapSettingsBinding b = binding;
        if (b == null) return;
        b.retryText.setVisibility(View.GONE);
        b.contentLayout.setVisibility(View.VISIBLE);
        bindMap(dto);
    }

    /**
     * Returns without a toast once the fragment is detached, since there is no context to show it
     * in.
     */
    public final void showToast(String msg) {
        Context ctx = getContext();
        if (ctx == null) return;
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /** The same marker under the name CallbackAdapter reads. */
    public static final int stable = DEFAULT_STATE;

    // Second names its callers use (first-commit names), session 4
    public static final void handleMeResponse(MapSettingsFragment fragment, Response response, Function1 success) {
        // Same arguments and behaviour as handleSaveResponse; both names stay in use.
        handleSaveResponse(fragment, response, success);
    }
}

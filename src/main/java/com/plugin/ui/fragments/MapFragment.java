/*
 * Shows the signed-in user and other people on an osmdroid MapView, and switches between a locked
 * overlay and the live map depending on view-model and LocationReporter state. onCreateView binds
 * every required child view, and onViewCreated configures the map and restores its camera. It then
 * builds the people layer and overlays, wires click listeners, socket events and view-scoped
 * collector coroutines, and finally picks the locked or map state. The tri-state mapEnabled field
 * is the shared switch: showMapContent and showLockedState run their side effects, such as socket
 * emits, LocationReporter.mapOpen and feature attachment, only when it actually changes. Most
 * helpers return early once onDestroyView has nulled binding, and the short methods at the end
 * only delegate to the ones above.
 */
package com.plugin.ui.fragments;

import app.map.AudienceUtils;
import app.map.HazardsLayer;
import app.map.MapFeatures;
import app.map.MapHost;
import app.map.MapIcon;
import app.map.MapTileConfig;
import app.map.MarkerRenderer;
import app.map.PanelToggleClickListener;
import app.map.PersonComparator;
import app.map.PersonMapLayer;
import app.map.RouteLayer;
import app.map.SearchPanel;

import app.binding.FragmentMapBinding;

import app.callback.ResultHandler;

import app.carousel.LayoutChangeHandler;

import app.chat.nav.DispatchLambda;


import androidx.core.content.ContextCompat;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;


import androidx.activity.result.ActivityResultLauncher;


import app.image.DateFormats;
import app.image.PermissionHelper;
import app.backup.UserRepository;

import kotlinx.coroutines.Job;

import kotlin.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import app.lifecycle.FragmentOwnerLambda;

import app.location.FixSnapshot;
import app.location.LocationReporter;
import app.location.RevealState;
import app.location.MapPrefs;

import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.MultiActionLambda;
import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;


import app.session2.ClickListener;

import app.support.CompatHelper;
import app.fragment.ViewModelLazyFactory;

import app.tasks.EditorActionListener;
import app.tasks.LoadStatus;
import app.tasks.MapCallbacks;
import app.tasks.MapEventListener;
import app.tasks.MapFirstLayoutListener;
import app.tasks.MapFragmentAction;
import app.tasks.MapFragmentCollector;
import app.tasks.MapFragmentFirstTask;
import app.tasks.MapFragmentSecondTask;
import app.tasks.MapFragmentThirdTask;
import app.tasks.MapLocationCoroutineKt;
import app.tasks.MapPrefsCollector;
import app.tasks.MapRunnable;
import app.tasks.MapStatusCollector;
import app.tasks.MapSyncCollector;
import app.tasks.MapTapListener;
import app.tasks.MapToolbarClickListener;
import app.tasks.MapUpdateHandler;
import app.tasks.MapViewModel;
import app.tasks.PutMapMeJob;
import app.tasks.StartedCollectTask;
import app.tasks.UserDataSupplier;


import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.Lazy;

import com.google.android.material.button.MaterialButton;
import com.plugin.data.MapAudience;
import com.plugin.data.MapMeDto;
import com.plugin.data.MapPerson;
import com.plugin.data.SocketExtKt;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.data.UserDto;
import com.plugin.ui.map.MaxHeightScrollView;
import com.plugin.ui.views.LightningRouteView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class MapFragment extends Fragment implements MapHost {
   public FragmentMapBinding binding;
   /**
    * Null before any state has been chosen and again after onDestroyView, TRUE after
    * showMapContent and FALSE after showLockedState. Checks written as Boolean.TRUE.equals treat
    * null as disabled, while showLockedState tests Boolean.FALSE.equals, so a null value still
    * runs its full transition.
    */
   public Boolean mapEnabled;
   /**
    * Holds only the user's own marker. It is replaced in onViewCreated by a folder named "self",
    * and reorderOverlays keeps it above the people overlay.
    */
   public FolderOverlay selfOverlay;
   /**
    * Created lazily by updateSelfMarker on the first fix while the map is enabled, and removed and
    * nulled when either condition stops holding.
    */
   public Marker selfMarker;
   /**
    * Only whether this is non-null enters the marker signature, so swapping one bitmap for another
    * does not by itself force the icon to be rebuilt.
    */
   public Bitmap avatarBitmap;
   public String userTag;
   /**
    * Key of the last icon rendered for selfMarker; null forces updateSelfMarker to render again on
    * its next call.
    */
   public String lastMarkerSignature;
   public final ActivityResultLauncher locationLauncher;
   /**
    * Set while a permission prompt is in flight; it holds UserDataSupplier.NO_OP when no action
    * was given, and it is cleared when the launch fails and in onDestroyView.
    */
   public Function0 permissionCallback;
   public final ActivityResultLauncher pickLauncher;
   public final ActivityResultLauncher intentLauncher;
   /**
    * Resolved through getViewModel, so the first call creates or fetches the MapViewModel from its
    * store owner.
    */
   public final Lazy viewModel;
   /**
    * Built in onViewCreated and nulled in onDestroyView; while null, updatePeople does nothing and
    * reorderOverlays skips the people folder.
    */
   public PersonMapLayer overlayManager;
   /**
    * Id of the person whose card is open. hidePanels clears it, removePerson closes the card when
    * that id is removed, and updatePeople re-syncs the plug button for it.
    */
   public Integer selectedUserId;
   /**
    * Last translation applied to the two side columns, compared in updateBannerOffset so unchanged
    * heights cause no relayout; reset to 0 when the view is destroyed.
    */
   public float bannerOffset;
   public SearchPanel panelController;
   public MapEventsOverlay mapEventsOverlay;
   /**
    * Pairs MapFeatures.attachAll with detachAll so each runs at most once per attachment, even
    * though showMapContent and showLockedState can repeat.
    */
   public boolean featuresAttached;
   /**
    * Read by stopSpinnerIfIdle; while true, the refresh spinner keeps turning even if nothing else
    * is loading.
    */
   public boolean locationPending;
   /**
    * When true, showLockedState shows the progress bar and disables the enable button as if it
    * were loading.
    */
   public boolean forceShowLocked;
   /**
    * Posted to the map view elsewhere; onDestroyView removes it from the map's callbacks so it
    * never runs against a destroyed view.
    */
   public final MapRunnable layoutChecker;

   public MapFragment() {
      // The view model is scoped to the owner this producer yields; the lazy uses no
      // synchronisation, so it must only be read on the main thread.
      FragmentOwnerLambda ownerProducer = new FragmentOwnerLambda(6, this);
      Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerSupplier(5, ownerProducer));
      this.viewModel = ViewModelLazyFactory.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MapViewModel.class),
            new StoreProviderLambda(owner, 5), new DefaultExtrasLambda(owner, 5),
            new DefaultFactoryLambda(this, owner, 5));
      // Placeholder so selfOverlay is never null before onViewCreated replaces it, since
      // reorderOverlays and updateSelfMarker use it without a null check.
      this.selfOverlay = new FolderOverlay();
      this.layoutChecker = new MapRunnable(this, 0);
      // The activity result API requires registration before the fragment reaches CREATED, which
      // is why all three launchers are registered in the constructor rather than in a lifecycle
      // callback.
      RequestMultiplePermissions locationContract = new RequestMultiplePermissions();
      // Results of the location prompt go to MapCallbacks, the same callback type used for taps on
      // the own marker.
      this.locationLauncher = registerForActivityResult(locationContract, new MapCallbacks(this));
      RequestMultiplePermissions pickContract = new RequestMultiplePermissions();
      this.pickLauncher = registerForActivityResult(pickContract, new ResultHandler(5));
      StartActivityForResult intentContract = new StartActivityForResult();
      this.intentLauncher = registerForActivityResult(intentContract, new ResultHandler(6));
   }

   /**
    * Appends a tappable text chip to the end of chipRow, with its text formed as label, a space
    * and count; for example, label "Cafes" with count 3 gives "Cafes 3". Padding is given in dp
    * and scaled by density, so at density 2.0 the chip gets 20 px horizontally and 14 px
    * vertically with a 12 px end margin. It does nothing when the fragment has no context, but it
    * assumes binding is set.
    */
   public static final void addChip(MapFragment fragment, String label, int count, String tooltip) {
      Context context = fragment.getContext();
      if (context != null) {
         float density = context.getResources().getDisplayMetrics().density;
         TextView chip = new TextView(context);
         chip.setText(label + " " + count);
         chip.setTextSize(13.0F);
         chip.setTextColor(ContextCompat.getColor(context, 2131099764));
         chip.setBackground(ContextCompat.getDrawable(context, 2131230855));
         int horizontalPad = (int)(10 * density);
         int verticalPad = (int)(7 * density);
         chip.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);
         chip.setClickable(true);
         chip.setLongClickable(true);
         chip.setTooltipText(tooltip);
         // -2 is WRAP_CONTENT for both width and height.
         ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
         params.setMarginEnd((int)(6 * density));
         chip.setLayoutParams(params);
         fragment.binding.chipRow.addView(chip);
      }
   }

   /**
    * Finds the first person with the given id in the current people list. A person who is
    * revealing is kept, and an id that is not in the list changes nothing.
    */
   public static final void removePerson(MapFragment fragment, int userId) {
      Iterator iterator = ((Iterable)fragment.getViewModel().getPeopleFlow().getValue()).iterator();
      Object found;
      // The loop leaves found as null when the list is empty or has no match, and as the first
      // matching person otherwise.
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }

         found = iterator.next();
      } while (((MapPerson)found).getId() != userId);

      MapPerson person = (MapPerson)found;
      if (person != null && !person.getRevealing()) {
         fragment.getViewModel().removePerson(userId);
         Integer selected = fragment.selectedUserId;
         // The open card would otherwise go on showing a person who is no longer on the map.
         if (selected != null && selected.intValue() == userId) {
            fragment.hidePanels();
         }
      }

   }

   /**
    * Stops the refresh spinner only when no location request is pending and the view model is not
    * showing its warning; in any other case the spinner keeps turning.
    */
   public static final void stopSpinnerIfIdle(MapFragment fragment) {
      if (fragment.binding != null && !fragment.locationPending
            && !((Boolean)fragment.getViewModel().getShowWarningFlow().getValue())) {
         fragment.setSpinnerActive(false);
      }
   }

   /**
    * Sends the new audience together with the current me data via PutMapMeJob. The check on
    * getView avoids getViewLifecycleOwner, which throws when there is no view, and launching in
    * that owner's scope cancels the job if the view is destroyed first.
    */
   public static final void applyMapAudience(MapFragment fragment, String audience) {
      if (fragment.getView() != null) {
         LinkedHashMap params = AudienceUtils.buildAudienceParams((MapMeDto)fragment.getViewModel().getMeFlow().getValue(), audience);
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new PutMapMeJob(params, fragment).run(c));
      }

   }

   /**
    * Builds the small secondary text used inside the privacy panel: 12 sp, with 6 dp of top and
    * bottom padding and no side padding.
    */
   public static TextView createInfoText(Context context, String text) {
      TextView view = new TextView(context);
      view.setText(text);
      view.setTextSize(12.0F);
      view.setTextColor(ContextCompat.getColor(context, 2131099765));
      int pad = (int)(6 * view.getResources().getDisplayMetrics().density);
      view.setPadding(0, pad, 0, pad);
      return view;
   }

   /**
    * Sets the hint below the map to one of three outcomes. If the map is not enabled, the hint is
    * hidden. If a location permission is granted but no fix has arrived yet, one string resource
    * is shown. If neither permission is granted, another string resource is shown. With a
    * permission and a fix, the hint is hidden as well.
    */
   public final void updateLocationHint() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         Context context = this.getContext();
         if (context != null) {
            String hint = null;
            if (Boolean.TRUE.equals(this.mapEnabled)) {
               // 0 is PERMISSION_GRANTED, and either the fine or the coarse grant is enough.
               if (ContextCompat.checkSelfPermission(context,
                     "android.permission.ACCESS_FINE_LOCATION") == 0
                     || ContextCompat.checkSelfPermission(context,
                     "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                  if (LocationReporter.locationState.getValue() == null) {
                     hint = this.getString(2131886189);
                  }
               } else {
                  hint = this.getString(2131886190);
               }
            }

            // Hidden hints get empty text so that no stale text remains behind the GONE view.
            String text = hint != null ? hint : "";
            TextView hintView = current.locationHint;
            hintView.setText(text);
            // 8 is GONE and 0 is VISIBLE, the same meaning these numbers carry everywhere below.
            hintView.setVisibility(hint == null ? 8 : 0);
         }
      }
   }

   /**
    * Inflates the layout and looks up each required child in turn, nesting one check per view.
    * Before each lookup, missingId is set to that view's id, so if a lookup returns null, control
    * falls through to the exception with the id of the first missing view. Only when all views
    * exist is the binding built and its root returned.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(2131492923, container, false);
      // Overwritten before every lookup, so after a failure it names exactly the view that was not
      // found.
      int missingId = 2131296406;
      ImageButton backButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296406);
      if (backButton != null) {
      missingId = 2131296421;
      MaterialButton enableMapButton = (MaterialButton)ViewBindings.findChildViewById(rootView, 2131296421);
      if (enableMapButton != null) {
      missingId = 2131296422;
      TextView privacyLink = (TextView)ViewBindings.findChildViewById(rootView, 2131296422);
      if (privacyLink != null) {
      missingId = 2131296434;
      ImageButton searchButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296434);
      if (searchButton != null) {
      missingId = 2131296435;
      ImageButton searchCloseButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296435);
      if (searchCloseButton != null) {
      missingId = 2131296436;
      TextView searchAction = (TextView)ViewBindings.findChildViewById(rootView, 2131296436);
      if (searchAction != null) {
      missingId = 2131296437;
      ImageButton directionsButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296437);
      if (directionsButton != null) {
      missingId = 2131296448;
      ImageButton plugButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296448);
      if (plugButton != null) {
      missingId = 2131296449;
      MaterialButton cardActionButton = (MaterialButton)ViewBindings.findChildViewById(rootView, 2131296449);
      if (cardActionButton != null) {
      missingId = 2131296454;
      ImageButton refreshButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296454);
      if (refreshButton != null) {
      missingId = 2131296458;
      ImageButton locateButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296458);
      if (locateButton != null) {
      missingId = 2131296488;
      ImageButton menuButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296488);
      if (menuButton != null) {
      missingId = 2131296489;
      ImageButton layersButton = (ImageButton)ViewBindings.findChildViewById(rootView, 2131296489);
      if (layersButton != null) {
      missingId = 2131296508;
      CardView personCard = (CardView)ViewBindings.findChildViewById(rootView, 2131296508);
      if (personCard != null) {
      missingId = 2131296618;
      EditText searchInput = (EditText)ViewBindings.findChildViewById(rootView, 2131296618);
      if (searchInput != null) {
      missingId = 2131296655;
      ProgressBar lockedProgress = (ProgressBar)ViewBindings.findChildViewById(rootView, 2131296655);
      if (lockedProgress != null) {
      missingId = 2131296697;
      CircleImageView personAvatar = (CircleImageView)ViewBindings.findChildViewById(rootView, 2131296697);
      if (personAvatar != null) {
      missingId = 2131296698;
      ImageView personBadge = (ImageView)ViewBindings.findChildViewById(rootView, 2131296698);
      if (personBadge != null) {
      missingId = 2131296712;
      LightningRouteView routeView = (LightningRouteView)ViewBindings.findChildViewById(rootView, 2131296712);
      if (routeView != null) {
      missingId = 2131296733;
      LinearLayout mapActionColumn = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131296733);
      if (mapActionColumn != null) {
      missingId = 2131296734;
      FrameLayout mapBannerSlot = (FrameLayout)ViewBindings.findChildViewById(rootView, 2131296734);
      if (mapBannerSlot != null) {
      missingId = 2131296735;
      LinearLayout mapControlColumn = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131296735);
      if (mapControlColumn != null) {
      missingId = 2131296737;
      ScrollView lockedOverlay = (ScrollView)ViewBindings.findChildViewById(rootView, 2131296737);
      if (lockedOverlay != null) {
      missingId = 2131296739;
      LinearLayout personInfo = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131296739);
      if (personInfo != null) {
      missingId = 2131296740;
      LinearLayout personActions = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131296740);
      if (personActions != null) {
      missingId = 2131296741;
      LinearLayout searchBar = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131296741);
      if (searchBar != null) {
      missingId = 2131296742;
      MaxHeightScrollView searchResultsScroll = (MaxHeightScrollView)ViewBindings.findChildViewById(rootView, 2131296742);
      if (searchResultsScroll != null) {
      missingId = 2131296746;
      FrameLayout panelSlot = (FrameLayout)ViewBindings.findChildViewById(rootView, 2131296746);
      if (panelSlot != null) {
      missingId = 2131296747;
      // This view must exist, but it is not kept in the binding.
      if ((LinearLayout)ViewBindings.findChildViewById(rootView, 2131296747) != null) {
      missingId = 2131296748;
      MapView mapView = (MapView)ViewBindings.findChildViewById(rootView, 2131296748);
      if (mapView != null) {
      missingId = 2131297194;
      LinearLayout chipRow = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131297194);
      if (chipRow != null) {
      missingId = 2131297195;
      HorizontalScrollView chipScroll = (HorizontalScrollView)ViewBindings.findChildViewById(rootView, 2131297195);
      if (chipScroll != null) {
      missingId = 2131297339;
      TextView lockedMessage = (TextView)ViewBindings.findChildViewById(rootView, 2131297339);
      if (lockedMessage != null) {
      missingId = 2131297353;
      TextView locationHint = (TextView)ViewBindings.findChildViewById(rootView, 2131297353);
      if (locationHint != null) {
      missingId = 2131297358;
      TextView personName = (TextView)ViewBindings.findChildViewById(rootView, 2131297358);
      if (personName != null) {
      missingId = 2131297359;
      TextView personStatus = (TextView)ViewBindings.findChildViewById(rootView, 2131297359);
      if (personStatus != null) {
      missingId = 2131297369;
      TextView peopleCount = (TextView)ViewBindings.findChildViewById(rootView, 2131297369);
      if (peopleCount != null) {
      missingId = 2131297388;
      TextView personDistance = (TextView)ViewBindings.findChildViewById(rootView, 2131297388);
      if (personDistance != null) {
      missingId = 2131297389;
      TextView personUpdated = (TextView)ViewBindings.findChildViewById(rootView, 2131297389);
      if (personUpdated != null) {
      missingId = 2131297390;
      TextView personPrecision = (TextView)ViewBindings.findChildViewById(rootView, 2131297390);
      if (personPrecision != null) {
      missingId = 2131297391;
      TextView personPlugs = (TextView)ViewBindings.findChildViewById(rootView, 2131297391);
      if (personPlugs != null) {
      missingId = 2131297392;
      TextView personMutual = (TextView)ViewBindings.findChildViewById(rootView, 2131297392);
      if (personMutual != null) {
      missingId = 2131297393;
      TextView personScore = (TextView)ViewBindings.findChildViewById(rootView, 2131297393);
      if (personScore != null) {
      missingId = 2131297394;
      TextView personTier = (TextView)ViewBindings.findChildViewById(rootView, 2131297394);
      if (personTier != null) {
      missingId = 2131297395;
      TextView personSince = (TextView)ViewBindings.findChildViewById(rootView, 2131297395);
      if (personSince != null) {
      missingId = 2131297396;
      TextView personSpeed = (TextView)ViewBindings.findChildViewById(rootView, 2131297396);
      if (personSpeed != null) {
      missingId = 2131297397;
      TextView personBattery = (TextView)ViewBindings.findChildViewById(rootView, 2131297397);
      if (personBattery != null) {
      missingId = 2131297399;
      TextView audienceLabel = (TextView)ViewBindings.findChildViewById(rootView, 2131297399);
      if (audienceLabel != null) {
      missingId = 2131297461;
      View cardScrim = ViewBindings.findChildViewById(rootView, 2131297461);
      if (cardScrim != null) {
         FrameLayout root;
         // The binding stays valid until onDestroyView nulls it; every helper that reads it checks
         // for null first.
         this.binding = new FragmentMapBinding(root = (FrameLayout)rootView,
               backButton, enableMapButton, privacyLink, searchButton,
               searchCloseButton, searchAction, directionsButton, plugButton,
               cardActionButton, refreshButton, locateButton, menuButton,
               layersButton, personCard, searchInput, lockedProgress, personAvatar,
               personBadge, routeView, mapActionColumn, mapBannerSlot, mapControlColumn,
               lockedOverlay, personInfo, personActions, searchBar, searchResultsScroll,
               panelSlot, mapView, chipRow, chipScroll, lockedMessage,
               locationHint, personName, personStatus, peopleCount, personDistance,
               personUpdated, personPrecision, personPlugs, personMutual, personScore,
               personTier, personSince, personSpeed, personBattery, audienceLabel,
               cardScrim);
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
      // Turns the numeric id into its resource name, so the exception message is readable.
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Styles the person card's plug button from a single flag: an icon, an alpha of 1.0 when
    * following and 0.55 when not, and a content description, with each property taking one of two
    * resources.
    */
   public final void setFollowState(boolean following) {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         int iconResId;
         if (following) {
            iconResId = 2131230914;
         } else {
            iconResId = 2131230915;
         }

         ImageButton btn = current.plugButton;
         btn.setImageResource(iconResId);
         float alphaValue;
         if (following) {
            alphaValue = 1.0F;
         } else {
            alphaValue = 0.55F;
         }

         btn.setAlpha(alphaValue);
         int contentDescResId;
         if (following) {
            contentDescResId = 2131886300;
         } else {
            contentDescResId = 2131886206;
         }

         btn.setContentDescription(this.getString(contentDescResId));
      }
   }

   /**
    * Shows the audience label only when me data is loaded, the view model is not in legacy mode
    * and the map is enabled, and hides it otherwise.
    */
   public final void updateAudienceLabel() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         MapMeDto me = (MapMeDto)this.getViewModel().getMeFlow().getValue();
         TextView label = current.audienceLabel;
         if (me != null && !this.getViewModel().isLegacyMode() && Boolean.TRUE.equals(this.mapEnabled)) {
            Context context = this.requireContext();
            String audience = me.getAudience();
            int reveals = ((RevealState)LocationReporter.reporterState.getValue()).count;
            // After normalising, "everyone" and "plugs" each pick their own string, and any other
            // value, unknown ones included, falls through to the third.
            String normalized = MapAudience.INSTANCE.normalize(audience);
            String text = context.getString("everyone".equals(normalized) ? 2131886153
                  : "plugs".equals(normalized) ? 2131886155 : 2131886154);
            // With reveals in force, the base text is wrapped in a format string together with the
            // count; with 2 reveals, for instance, the label carries both the audience text and
            // the number 2.
            if (reveals > 0) {
               text = context.getString(2131886156, text, Integer.valueOf(reveals));
            }

            label.setText(text);
            label.setVisibility(0);
            return;
         }

         label.setVisibility(8);
      }
   }

   /**
    * Tears down in an order that keeps binding readable until the very end. First it removes the
    * pending layout check and stops the search job, then it detaches features and empties the
    * people layer and the own marker. Next it resets the per-view fields, detaches the map, and
    * only after super.onDestroyView does it null binding.
    */
   @Override
   public final void onDestroyView() {
      FragmentMapBinding current = this.binding;
      MapView mapView;
      if (current != null) {
         mapView = current.mapView;
      } else {
         mapView = null;
      }

      if (mapView != null) {
         // Without this, layoutChecker could still run after the view is gone.
         mapView.removeCallbacks(this.layoutChecker);
      }

      SearchPanel searchPanel = this.panelController;
      if (searchPanel != null) {
         Job searchJob = searchPanel.searchJob;
         if (searchJob != null) {
            searchJob.cancel(null);
         }

         // Marking the panel released and dropping its job means late search results are not
         // applied to a dead view.
         searchPanel.searchJob = null;
         searchPanel.released = true;
      }

      this.panelController = null;
      this.bannerOffset = 0.0F;

      // Wrapped in a try, so a failing feature detach does not stop the rest of the teardown.
      try {
         this.detachFeatures();
      } catch (Exception e) {
         Log.w("MapFragment", "features detach failed", e);
      }

      PersonMapLayer layer = this.overlayManager;
      if (layer != null) {
         // Pausing first, and removing the refresh runnable, keeps the layer from rendering again
         // while it is being emptied.
         layer.paused = true;
         layer.handler.removeCallbacks(layer.refreshRunnable);
         layer.selectedKey = null;
         for (FolderOverlay folder : (List<FolderOverlay>)CollectionsKt.listOf(new FolderOverlay[]{layer.topLayer,
               layer.middleLayer, layer.bottomLayer})) {
            List<Overlay> items = folder.getItems();
            if (items == null) {
               continue;
            }

            // Iterates a copy, so removing items does not modify the list being iterated.
            for (Overlay item : (List<Overlay>)CollectionsKt.toList(items)) {
               folder.remove(item);
            }
         }

         FolderOverlay peopleOverlay = layer.peopleOverlay;
         List<Overlay> items = peopleOverlay.getItems();
         if (items != null) {
            for (Overlay item : (List<Overlay>)CollectionsKt.toList(items)) {
               peopleOverlay.remove(item);
            }
         }

         // All of the layer's per-person maps and caches are emptied, so none of them keeps
         // references into the destroyed map view.
         layer.markersById.clear();
         layer.markerKeys.clear();
         layer.positions.clear();
         layer.targetPositions.clear();
         layer.animators.clear();
         layer.labels.clear();
         layer.revealStates.clear();
         layer.avatarCache.evictAll();
         layer.pendingAvatars.clear();
         layer.iconCache.evictAll();
         layer.loadingAvatars.clear();
         layer.people = CollectionsKt.emptyList();
         layer.peopleById.clear();
      }

      this.overlayManager = null;
      Marker marker = this.selfMarker;
      if (marker != null && this.selfOverlay.getItems() != null) {
         this.selfOverlay.remove(marker);
      }

      this.selfMarker = null;
      this.lastMarkerSignature = null;
      this.mapEventsOverlay = null;
      // Returning mapEnabled to null lets the next showMapContent or showLockedState on a rebuilt
      // view pass its guard and run its side effects again.
      this.mapEnabled = null;
      this.selectedUserId = null;
      this.permissionCallback = null;
      if (mapView != null) {
         // Detach failures are only logged, so super.onDestroyView is still reached.
         try {
            mapView.onDetach();
         } catch (Exception e) {
            Log.w("MapFragment", "map detach failed", e);
         }
      }

      super.onDestroyView();
      // Nulled last, so that every step above could still reach the views.
      this.binding = null;
   }

   /**
    * Keeps the own marker in step with the latest fix. When a fix exists and the map is enabled,
    * it creates the marker once, moves it, and re-renders its icon only when the signature differs
    * from the last one. Otherwise it removes the marker and clears the signature, so the icon is
    * rendered fresh when the marker returns.
    */
   public final void updateSelfMarker() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         FixSnapshot fix = (FixSnapshot)LocationReporter.locationState.getValue();
         MapView mapView = current.mapView;
         if (fix != null && Boolean.TRUE.equals(this.mapEnabled)) {
            Marker marker = this.selfMarker;
            if (marker == null) {
               marker = new Marker(mapView);
               // No info window and no pan on tap; taps go to MapCallbacks instead.
               marker.setInfoWindow(null);
               marker.setPanToView(false);
               marker.setOnMarkerClickListener(new MapCallbacks(this));
               this.selfOverlay.add(marker);
               this.selfMarker = marker;
            }

            marker.setPosition(new GeoPoint(fix.latitude, fix.longitude));
            UserDto user = (UserDto)UserRepository.getUserFlow().getValue();
            Integer userId = user != null ? Integer.valueOf(user.getId()) : null;
            String userName = user != null ? user.getName() : null;
            String tag = this.userTag;
            boolean hasAvatar = this.avatarBitmap != null;
            Double score = user != null ? user.getHiddenScore() : null;
            // Only rebuild the icon when something it depends on has changed.
            String signature = userId + "|" + userName + "|" + tag + "|" + hasAvatar + "|" + score;
            if (!signature.equals(this.lastMarkerSignature)) {
               Resources resources = this.getResources();
               // When no user is loaded, the id comes from TokenManager, and the name and score
               // fall back to null and 0.0.
               int id = user != null ? user.getId() : TokenManager.INSTANCE.getUserId();
               String name;
               // A null name falls back to the username, which is also null when there is no user.
               if (user == null || (name = user.getName()) == null) {
                  name = user != null ? user.getUsername() : null;
               }

               Double hiddenScore;
               double scoreValue;
               if (user != null && (hiddenScore = user.getHiddenScore()) != null) {
                  scoreValue = hiddenScore;
               } else {
                  scoreValue = 0.0;
               }

               // The score is converted to a tier by MapPerson's legacyTier before rendering. The
               // anchor sits at 0.5 horizontally, while the vertical anchor comes from the
               // rendered icon.
               MapIcon icon = MarkerRenderer.render(resources, id, name, MapPerson.Companion.legacyTier(scoreValue),
                     this.avatarBitmap, null, false, false);
               marker.setIcon(icon.drawable);
               marker.setAnchor(0.5F, icon.anchorY);
               this.lastMarkerSignature = signature;
            }

            mapView.invalidate();
            return;
         }

         // With no fix or a disabled map, the marker is removed and the signature cleared.
         Marker marker = this.selfMarker;
         if (marker != null) {
            this.selfOverlay.remove(marker);
         }

         this.selfMarker = null;
         this.lastMarkerSignature = null;
         mapView.invalidate();
      }
   }

   /**
    * Pauses the map and announces over the socket that the map is closed. It drops
    * LocationReporter.mapOpen, then asks the reporter to re-evaluate its requests. It stores the
    * camera in the view model, which survives a view rebuild, and, for a known user, in the
    * preferences file "gp_map_camera" under keys such as "u42_lat".
    */
   @Override
   public final void onPause() {
      super.onPause();
      this.binding.mapView.onPause();
      SocketManager.INSTANCE.emitMapClosed();
      if (LocationReporter.mapOpen) {
         LocationReporter.mapOpen = false;
         // Requests are re-evaluated only when the flag actually changes, so repeated pauses do no
         // extra work.
         LocationReporter.updateLocationRequests();
      }

      FragmentMapBinding current = this.binding;
      if (current != null) {
         MapView mapView = current.mapView;
         IGeoPoint mapCenter = mapView.getMapCenter();
         double zoom = mapView.getZoomLevelDouble();
         Pair camera = new Pair(new GeoPoint(mapCenter.getLatitude(), mapCenter.getLongitude()), zoom);
         this.getViewModel().savedCamera = camera;
         int userId = TokenManager.INSTANCE.getUserId();
         // A user id of 0 or below means no signed-in user, so nothing is persisted.
         if (userId > 0) {
            // The stored camera center is rounded to two decimals.
            try {
               // Rounding example: 51.50735 times 100 is 5150.735, rint gives 5151, and dividing
               // by 100 gives 51.51. The zoom is stored unrounded as a float, and any failure
               // while writing is ignored.
               this.requireContext().getSharedPreferences("gp_map_camera", 0).edit()
                     .putFloat("u" + userId + "_lat",
                     (float)(Math.rint(mapCenter.getLatitude() * 100.0) / 100.0))
                     .putFloat("u" + userId + "_lng",
                     (float)(Math.rint(mapCenter.getLongitude() * 100.0) / 100.0))
                     .putFloat("u" + userId + "_zoom", (float)zoom).apply();
            } catch (Exception ignored) {
            }
         }
      }
   }

   /**
    * Resumes the map. Only while the map is enabled does it announce the map as open, reclaim
    * LocationReporter.mapOpen, schedule a poll after 1200 ms and reload the hazards overlay if one
    * exists. The location hint is refreshed in every case, so a permission granted outside the app
    * shows up on return.
    */
   @Override
   public final void onResume() {
      super.onResume();
      this.binding.mapView.onResume();
      if (Boolean.TRUE.equals(this.mapEnabled)) {
         SocketManager.INSTANCE.emitMapOpened();
         if (!LocationReporter.mapOpen) {
            LocationReporter.mapOpen = true;
            LocationReporter.updateLocationRequests();
         }

         this.getViewModel().schedulePoll(1_200L, false);

         try {
            if (HazardsLayer.hazardsOverlay != null) {
               HazardsLayer.reload(true);
            }
         } catch (Exception e) {
            Log.w("MapFeatures", "hazards resume failed", e);
         }
      }

      this.updateLocationHint();
   }

   /**
    * Sets up the map in this order: tile and scroll limits, initial camera, the people layer and
    * overlays, listeners, socket handlers, collector coroutines, and the search panel. It then
    * chooses the initial locked or map state.
    */
   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      Context context = this.requireContext();
      LocationReporter.init(context);
      MapView mapView = this.binding.mapView;
      // With destroy mode off, the map view is not destroyed on detach; onDestroyView calls
      // onDetach itself.
      mapView.setDestroyMode(false);
      MapTileConfig.configure(mapView);
      mapView.setMultiTouchControls(true);
      mapView.setHorizontalMapRepetitionEnabled(false);
      mapView.setVerticalMapRepetitionEnabled(false);
      // ±85.05112878 is the latitude limit of the Web Mercator projection, so scrolling stops at
      // the edge of the tiles, and repetition is off so the world is drawn once.
      mapView.setScrollableAreaLimitDouble(new BoundingBox(85.05112878, 180.0, -85.05112878, -180.0));
      mapView.setMinZoomLevel(3.0);
      mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
      // Camera priority: the view model's saved camera from the current session, then the per-user
      // preferences, then the current fix at zoom 15, and finally a fixed fallback point at zoom
      // 5.
      Pair camera = this.getViewModel().savedCamera;
      if (camera == null) {
         camera = null;
         try {
            int userId = TokenManager.INSTANCE.getUserId();
            SharedPreferences prefs = this.requireContext().getSharedPreferences("gp_map_camera", 0);
            // Only the latitude key is checked; a missing longitude reads as 0.0.
            if (userId > 0 && prefs.contains("u" + userId + "_lat")) {
               double latitude = prefs.getFloat("u" + userId + "_lat", 0.0F);
               double longitude = prefs.getFloat("u" + userId + "_lng", 0.0F);
               GeoPoint point = new GeoPoint(latitude, longitude);
               // A stored zoom is clamped to 3 through 19, so 22 becomes 19, and a missing zoom
               // reads as 12.
               Double zoom = androidx.core.math.MathUtils.clamp(prefs.getFloat("u" + userId + "_zoom", 12.0F), 3.0, 19.0);
               camera = new Pair(point, zoom);
            } else {
               camera = null;
            }
         } catch (Exception ignored) {
         }
      }

      FixSnapshot fix = (FixSnapshot)LocationReporter.locationState.getValue();
      if (camera != null) {
         mapView.getController().setZoom(((Number)camera.getSecond()).doubleValue());
         mapView.getController().setCenter((IGeoPoint)camera.getFirst());
      } else if (fix != null) {
         mapView.getController().setZoom(15.0);
         IMapController controller = mapView.getController();
         double latitude = fix.latitude;
         double longitude = fix.longitude;
         controller.setCenter(new GeoPoint(latitude, longitude));
         // Records that the camera already centred on the user, so it is not centred on them a
         // second time.
         this.getViewModel().centeredOnUser = true;
      } else {
         mapView.getController().setZoom(5.0);
         mapView.getController().setCenter(new GeoPoint(-41.0, 173.5));
      }

      mapView.addMapListener(new MapEventListener(this));
      MapView layerMapView = this.binding.mapView;
      MapFragmentAction refreshAction = new MapFragmentAction(this, 2);
      String markerLabel = this.getString(2131886298);
      String markerSubLabel = this.getString(2131886299);
      MapUpdateHandler personHandler = new MapUpdateHandler(this, 1);
      PersonMapLayer layer = this.overlayManager = new PersonMapLayer(layerMapView, context, refreshAction,
            markerLabel, markerSubLabel, personHandler);
      FolderOverlay overlay = new FolderOverlay();
      overlay.setName("self");
      this.selfOverlay = overlay;
      this.mapEventsOverlay = new MapEventsOverlay(new MapTapListener(this));
      // The tap overlay goes in at index 0, under every other overlay; reorderOverlays restores
      // that position whenever other overlays are added.
      this.binding.mapView.getOverlays().add(0, this.mapEventsOverlay);
      this.binding.mapView.getOverlays().add(layer.peopleOverlay);
      this.binding.mapView.getOverlays().add(this.selfOverlay);
      MapFirstLayoutListener firstLayoutListener = new MapFirstLayoutListener(this);
      this.binding.mapView.addOnFirstLayoutListener(firstLayoutListener);
      this.binding.menuButton.setOnClickListener(new MapToolbarClickListener(this, 0));
      this.binding.layersButton.setOnClickListener(new MapToolbarClickListener(this, 3));
      this.binding.refreshButton.setOnClickListener(new MapToolbarClickListener(this, 4));
      this.binding.locateButton.setOnClickListener(new MapToolbarClickListener(this, 5));
      this.binding.backButton.setOnClickListener(new MapToolbarClickListener(this, 6));
      this.binding.directionsButton.setOnClickListener(new MapToolbarClickListener(this, 7));
      this.binding.audienceLabel.setOnClickListener(new MapToolbarClickListener(this, 8));
      this.binding.locationHint.setOnClickListener(new MapToolbarClickListener(this, 9));
      this.binding.cardScrim.setOnClickListener(new MapToolbarClickListener(this, 10));
      this.binding.peopleCount.setOnClickListener(new MapToolbarClickListener(this, 11));
      this.binding.enableMapButton.setOnClickListener(new MapToolbarClickListener(this, 1));
      this.binding.privacyLink.setOnClickListener(new MapToolbarClickListener(this, 2));
      // Each socket event name is handled by a MapUpdateHandler with its own kind number, and a
      // reconnect runs MapFragmentAction kind 4.
      SocketExtKt.socketListen(this, "location_update", new MapUpdateHandler(this, 2));
      SocketExtKt.socketListen(this, "map_user_hidden", new MapUpdateHandler(this, 3));
      SocketExtKt.socketListen(this, "user_offline", new MapUpdateHandler(this, 4));
      SocketExtKt.socketListen(this, "user_presence", new MapUpdateHandler(this, 5));
      SocketExtKt.socketListen(this, "user_online", new MapUpdateHandler(this, 6));
      SocketExtKt.socketListen(this, "rights_updated", new MapUpdateHandler(this, 7));
      SocketExtKt.socketListen(this, "location_share_started", new MapUpdateHandler(this, 8));
      SocketExtKt.socketListen(this, "location_share_stopped", new MapUpdateHandler(this, 9));
      SocketExtKt.socketListen(this, "ready", new MapUpdateHandler(this, 10));
      SocketExtKt.onSocketReconnected(this, new MapFragmentAction(this, 4));
      LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
      // Every collector runs in the view lifecycle scope, so each one is cancelled when the view
      // is destroyed and started again on the next onViewCreated.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new MapFragmentFirstTask(this).run(c));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new MapFragmentSecondTask(this).run(c));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new MapFragmentThirdTask(this).run(c));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new MapFragmentCollector(this).collect(c));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MapStatusCollector(this, null));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> MapLocationCoroutineKt.collectLocationEvents(this, c));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MapPrefsCollector(this, null));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MapSyncCollector(this, null));
      LifecycleOwner startedOwner = this.getViewLifecycleOwner();
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(startedOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartedCollectTask(startedOwner, this, null));
      FragmentMapBinding current = this.binding;
      LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner());
      MapFragmentAction searchAction = new MapFragmentAction(this, 1);
      MapUpdateHandler searchHandler = new MapUpdateHandler(this, 0);
      MultiActionLambda searchResultAction = new MultiActionLambda(5, this);
      // The search panel receives the binding and the view scope; its buttons and its editor
      // action all route back to the panel through kinds 0 to 2.
      SearchPanel searchPanel = new SearchPanel(current, scope, searchAction, searchHandler, searchResultAction);
      current.searchButton.setOnClickListener(new PanelToggleClickListener(searchPanel, 0));
      current.searchCloseButton.setOnClickListener(new PanelToggleClickListener(searchPanel, 1));
      current.searchAction.setOnClickListener(new PanelToggleClickListener(searchPanel, 2));
      current.searchInput.setOnEditorActionListener(new EditorActionListener(5, searchPanel));
      this.panelController = searchPanel;
      this.binding.mapBannerSlot.addOnLayoutChangeListener(new LayoutChangeHandler(2, this));
      MapMeDto me = (MapMeDto)this.getViewModel().getMeFlow().getValue();
      // Before me data has arrived outside legacy mode, LocationReporter's cached data decides the
      // first screen. If the map is enabled in its settings, the map is shown. If only a share
      // state exists, the locked overlay is shown without a spinner. If nothing is known, the
      // locked overlay is shown in its loading form.
      if (!this.getViewModel().isLegacyMode() && me == null) {
         MapPrefs shareState = LocationReporter.currentSettings();
         if (shareState != null && shareState.mapEnabled) {
            this.showMapContent();
         } else if (LocationReporter.getShareState() != null) {
            this.showLockedState(false);
         } else {
            this.showLockedState(true);
         }
      } else {
         this.refreshMapState();
      }

      // Me data is requested here only once the load status has left UNKNOWN.
      if (this.getViewModel().loadStatus.flow.getValue() != LoadStatus.UNKNOWN) {
         this.getViewModel().observeMe();
      }
   }

   /**
    * Adds a square 46 dp button to the action column and returns it. With 11 dp padding, and a 6
    * dp top margin on every button but the first, a density of 3.0 gives 138 px buttons with an 18
    * px gap. detachFeatures removes all of these buttons at once.
    */
   public final ImageButton addActionButton(int iconRes, String label, app.map.MapFragmentAction onClick) {
      Context ctx = this.requireContext();
      float density = this.getResources().getDisplayMetrics().density;
      ViewGroup column = this.binding.mapActionColumn;
      ImageButton btn = new ImageButton(ctx);
      btn.setImageResource(iconRes);
      btn.setBackground(ContextCompat.getDrawable(ctx, 2131230851));
      int pad = (int)(11 * density);
      btn.setPadding(pad, pad, pad, pad);
      btn.setContentDescription(label);
      btn.setOnClickListener(new ClickListener(5, onClick));
      int btnSize = (int)(46 * density);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnSize, btnSize);
      if (column.getChildCount() > 0) {
         lp.topMargin = (int)(6 * density);
      }

      column.addView(btn, lp);
      return btn;
   }

   /**
    * Maps view-model state to a screen. Legacy mode always shows the map. With no me data, the
    * state is left unchanged unless the load failed while the map was off, in which case the
    * locked overlay shows a failure message. If the user may not view the map, the locked overlay
    * shows a message and its button is disabled. If the map is enabled the map is shown, and
    * otherwise the plain locked overlay is shown.
    */
   public final void refreshMapState() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         MapMeDto me = (MapMeDto)this.getViewModel().getMeFlow().getValue();
         if (this.getViewModel().isLegacyMode()) {
            this.showMapContent();
         } else {
            TextView message = current.lockedMessage;
            if (me == null) {
               if (this.getViewModel().loadStatus.flow.getValue() == LoadStatus.FAILED
                     && !Boolean.TRUE.equals(this.mapEnabled)) {
                  // showLockedState(false) hides lockedMessage, so the message must be set and
                  // shown after that call, never before it.
                  this.showLockedState(false);
                  message.setText(this.getString(2131886186));
                  message.setVisibility(0);
               }
            } else if (me.getCanViewMap() != 1) {
               this.showLockedState(false);
               message.setText(this.getString(2131886185));
               message.setVisibility(0);
               // This runs after showLockedState, which would otherwise re-enable the button
               // whenever canViewMap is not 0.
               View enableButton = current.enableMapButton;
               enableButton.setEnabled(false);
               enableButton.setAlpha(0.4F);
            } else if (me.getEnabled()) {
               this.showMapContent();
            } else {
               this.showLockedState(false);
            }
         }

         this.updateAudienceLabel();
      }
   }

   /** Asks for location with nothing to run on a grant (the hazard report button, crash/ActionClickListener kind 11). */
   public final void requestLocationPermission() {
      requestLocationPermission(null);
   }

   /**
    * If either location permission is already granted, onGranted runs at once and nothing is
    * recorded. Otherwise it marks "loc_asked" in the "gp_perm" preferences, keeps the action (or
    * NO_OP) in permissionCallback, and launches the system prompt. If the launch throws, the
    * callback is cleared and onGranted runs anyway.
    */
   public final void requestLocationPermission(MapFragmentAction onGranted) {
      Context ctx = this.getContext();
      if (ctx != null) {
         if (ContextCompat.checkSelfPermission(ctx,
               "android.permission.ACCESS_FINE_LOCATION") == 0
               || ContextCompat.checkSelfPermission(ctx,
               "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            if (onGranted != null) {
               onGranted.invoke();
            }

            return;
         }

         ctx.getApplicationContext().getSharedPreferences("gp_perm", 0).edit().putBoolean("loc_asked", true).apply();
         this.permissionCallback = onGranted == null ? UserDataSupplier.NO_OP : onGranted;

         try {
            this.locationLauncher.launch(PermissionHelper.LOCATION_PERMISSIONS);
         } catch (Exception e) {
            this.permissionCallback = null;
            if (onGranted != null) {
               onGranted.invoke();
            }
         }
      }
   }

   public final void detachFeatures() {
      // The flag is cleared before detaching, so a failing detach is not tried again and a later
      // showMapContent can attach afresh.
      if (this.featuresAttached) {
         this.featuresAttached = false;

         try {
            MapFeatures.detachAll(this);
         } catch (Exception ignored) {
         }

         FragmentMapBinding current = this.binding;
         if (current != null) {
            ViewGroup column = current.mapActionColumn;
            if (column != null) {
               // Clears the buttons that features added through addActionButton.
               column.removeAllViews();
            }
         }
      }
   }

   /**
    * Restores a fixed stacking order: the tap overlay first, other overlays in their existing
    * order, then the people folder, the own marker folder and the first folder named "hazards"
    * last. For example, events, hazards, people, self, X becomes events, X, people, self, hazards.
    */
   public final void reorderOverlays() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         MapView mapView = current.mapView;
         List<Overlay> overlays = mapView.getOverlays();
         MapEventsOverlay eventsOverlay = this.mapEventsOverlay;
         // The tap overlay is moved only when it is not already first.
         if (eventsOverlay != null && overlays.indexOf(eventsOverlay) != 0) {
            overlays.remove(eventsOverlay);
            overlays.add(0, eventsOverlay);
         }

         PersonMapLayer layer = this.overlayManager;
         if (layer != null) {
            FolderOverlay peopleOverlay = layer.peopleOverlay;
            if (peopleOverlay != null) {
               overlays.remove(peopleOverlay);
               overlays.add(peopleOverlay);
            }
         }

         overlays.remove(this.selfOverlay);
         overlays.add(this.selfOverlay);
         Iterator<Overlay> iterator = overlays.iterator();

         Overlay hazardsFolder;
         while (true) {
            if (!iterator.hasNext()) {
               hazardsFolder = null;
               break;
            }

            Overlay candidate = iterator.next();
            FolderOverlay folder;
            if (candidate instanceof FolderOverlay) {
               folder = (FolderOverlay)candidate;
            } else {
               folder = null;
            }

            String name = folder != null ? folder.getName() : null;
            // Only the first folder named "hazards" is moved.
            if ("hazards".equals(name)) {
               hazardsFolder = candidate;
               break;
            }
         }

         if (hazardsFolder != null) {
            overlays.remove(hazardsFolder);
            overlays.add(hazardsFolder);
         }

         mapView.invalidate();
      }
   }

   public final MapView getMapView() {
      return this.binding.mapView;
   }

   public final MapViewModel getViewModel() {
      return (MapViewModel)this.viewModel.getValue();
   }

   /**
    * Closes the person card and its scrim and forgets the selection; the banner may reappear now
    * that the card is gone.
    */
   public final void hidePanels() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         current.personCard.setVisibility(8);
         current.cardScrim.setVisibility(8);
         this.selectedUserId = null;
         this.updateBannerVisibility();
      }
   }

   /**
    * Empties and hides the bottom panel slot, so the next showPanel starts from an empty slot.
    */
   public final void hideBottomPanel() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         FrameLayout slot = current.panelSlot;
         slot.removeAllViews();
         slot.setVisibility(8);
         this.updateBannerVisibility();
      }
   }

   /**
    * Outside legacy mode, the map may be shown only when me data is loaded, enabled and carries a
    * canViewMap of exactly 1.
    */
   public final boolean canShowMap() {
      if (this.getViewModel().isLegacyMode()) {
         return true;
      } else {
         MapMeDto me = (MapMeDto)this.getViewModel().getMeFlow().getValue();
         return me != null && me.getEnabled() && me.getCanViewMap() == 1;
      }
   }

   /**
    * Returns null while LocationReporter has no fix.
    */
   public final GeoPoint getCurrentPoint() {
      FixSnapshot location = (FixSnapshot)LocationReporter.locationState.getValue();
      return location != null ? new GeoPoint(location.latitude, location.longitude) : null;
   }

   /**
    * Lifts the action and control columns above a visible banner. The offset is the banner height
    * less 4 dp, and never below 0; for example, 120 px at density 2.0 gives 112, and the columns
    * move up by 112 px. A hidden, empty or unmeasured banner gives 0, which moves the columns
    * back.
    */
   public final void updateBannerOffset() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         FrameLayout slot = current.mapBannerSlot;
         float density = current.root.getResources().getDisplayMetrics().density;
         float offset = 0.0F;
         if (slot.getVisibility() == 0 && slot.getChildCount() > 0 && slot.getHeight() > 0) {
            offset = RangesKt.coerceAtLeast(slot.getHeight() - 4 * density, 0.0F);
         }

         if (offset != this.bannerOffset) {
            this.bannerOffset = offset;
            float translation = -offset;
            current.mapActionColumn.setTranslationY(translation);
            current.mapControlColumn.setTranslationY(translation);
         }
      }
   }

   /**
    * Replaces the people drawn on the map and updates the count and the plug button. A disabled
    * map is treated as an empty list, which clears every marker. While the layer is paused its
    * people are left as they were, but the count, the plug button and the overlay order are still
    * refreshed from the previous list.
    */
   public final void updatePeople(List list) {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         PersonMapLayer layer = this.overlayManager;
         if (layer != null) {
            if (!Boolean.TRUE.equals(this.mapEnabled)) {
               list = CollectionsKt.emptyList();
            }

            HashMap peopleById = layer.peopleById;
            if (!layer.paused) {
               // Only people with a position are kept, and for each id only the first is kept; for
               // example, A(id 1), B(id 2 without position), A'(id 1) leaves just A. The result is
               // sorted by PersonComparator(1) before peopleById is rebuilt from it.
               ArrayList positioned = new ArrayList<>();
               for (Object item : list) {
                  if (((MapPerson)item).getHasPosition()) {
                     positioned.add(item);
                  }
               }

               // Keep only the first entry for each user id.
               HashSet seenIds = new HashSet<>();
               ArrayList unique = new ArrayList<>();
               for (Object item : positioned) {
                  if (seenIds.add(((MapPerson)item).getId())) {
                     unique.add(item);
                  }
               }

               layer.people = CollectionsKt.sortedWith(unique, new PersonComparator(1));
               peopleById.clear();
               for (MapPerson person : (List<MapPerson>)layer.people) {
                  peopleById.put(person.getId(), person);
               }

               layer.render();
            }

            TextView countView = current.peopleCount;
            // The count shows the number of people in the layer, with an icon 6 dp away from the
            // text.
            countView.setCompoundDrawablesWithIntrinsicBounds(2131230911, 0, 0, 0);
            countView.setCompoundDrawablePadding((int)(6 * this.getResources().getDisplayMetrics().density));
            countView.setText(String.valueOf(layer.people.size()));
            Integer selected = this.selectedUserId;
            if (selected != null) {
               MapPerson person = (MapPerson)peopleById.get(selected.intValue());
               if (person != null) {
                  // The plug button counts as following only when iPluggedThem is exactly 1.
                  this.setFollowState(person.getIPluggedThem() == 1);
               }
            }

            // Run after every update, so overlays that features add later still end up under
            // people, self and hazards.
            this.reorderOverlays();
         }
      }
   }

   /**
    * Joins up to two parts with " · ". The first part comes from status: "active" gives one
    * string, and "away" or "offline" give a relative last-seen time, or a generic string when that
    * time is blank. The second part is the person's precision. With a null status and a null
    * person, the result is the empty string.
    */
   public final String buildStatusLine(String status, String lastSeen, MapPerson person) {
      ArrayList parts = new ArrayList<>();
      // The null check is needed because a switch on a null String throws NullPointerException; an
      // unknown status adds no part.
      if (status != null) {
         switch (status) {
            case "active":
               parts.add(this.getString(2131886211));
               break;
            case "away":
            case "offline": {
               String ago = DateFormats.formatRelative(lastSeen);
               parts.add(StringsKt.isBlank(ago) ? this.getString(2131886212) : this.getString(2131886213, ago));
               break;
            }
            default:
               break;
         }
      }

      if (person != null) {
         String precisionText;
         // Revealing takes precedence over approx. An approx position with a precision above 0
         // metres includes the formatted distance, and one with a null or 0 precision uses a plain
         // string.
         if (person.getRevealing()) {
            precisionText = this.getString(2131886210);
         } else if (person.getApprox()) {
            Integer precisionM = person.getPrecisionM();
            int meters;
            if (precisionM != null) {
               meters = precisionM;
            } else {
               meters = 0;
            }

            if (meters > 0) {
               precisionText = this.getString(2131886208, AudienceUtils.formatPrecision(this.requireContext(), meters));
            } else {
               precisionText = this.getString(2131886207);
            }
         } else {
            precisionText = this.getString(2131886209);
         }

         parts.add(precisionText);
      }

      // A limit of -1 means no truncation, so every part appears.
      return CollectionsKt.joinToString(parts, " \u00b7 ", "", "", -1, "...", null);
   }

   /**
    * Schedules a poll after the given delay, but only when the view lifecycle is at least STARTED;
    * in any earlier state, the request is dropped.
    */
   public final void refreshMap(long searchDelayMs) {
      if (this.binding != null) {
         LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
         if (lifecycleOwner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            this.getViewModel().schedulePoll(searchDelayMs, false);
         }
      }
   }

   /**
    * Any failure from RouteLayer is logged and shown to the user as a toast, and nothing is
    * rethrown.
    */
   public final void openDirections(String label, GeoPoint to) {
      try {
         RouteLayer.INSTANCE.openDirections(label, to);
      } catch (Exception e) {
         Log.w("MapFeatures", "directions failed", e);
         Context context = this.getContext();
         if (context != null) {
            String message = context.getString(2131887012);
            this.showToast(message);
         }
      }
   }

   /**
    * With a location permission, only the reporter's requests are re-evaluated; without one, the
    * user is asked, with nothing to run afterwards.
    */
   public final void ensureLocation() {
      Context ctx = this.getContext();
      if (ctx != null) {
         if (this.binding != null) {
            if (ContextCompat.checkSelfPermission(ctx,
                  "android.permission.ACCESS_FINE_LOCATION") == 0
                  || ContextCompat.checkSelfPermission(ctx,
                  "android.permission.ACCESS_COARSE_LOCATION") == 0) {
               LocationReporter.updateLocationRequests();
               return;
            }

            this.requestLocationPermission(null);
         }
      }
   }

   /**
    * While active, the refresh button is disabled, fades to 0.4 alpha over 150 ms and turns
    * endlessly, 650 ms per turn; when it stops, the button fades back to 1.0 and the rotation is
    * cleared.
    */
   public final void setSpinnerActive(boolean active) {
      FragmentMapBinding binding = this.binding;
      if (binding != null) {
         View spinner = binding.refreshButton;
         if (spinner != null) {
            spinner.setEnabled(!active);
            spinner.animate().alpha(active ? 0.4F : 1.0F).setDuration(150L).start();
            if (active) {
               // A new rotation starts only when none is running, so repeated calls do not restart
               // the spin.
               if (spinner.getAnimation() == null) {
                  // Type 1 is RELATIVE_TO_SELF, so 0.5 and 0.5 pivot on the button's centre; a
                  // repeat count of -1 repeats forever.
                  Animation rotate = new RotateAnimation(0.0F, 360.0F, 1,
                        0.5F, 1, 0.5F);
                  rotate.setDuration(650L);
                  rotate.setRepeatCount(-1);
                  rotate.setInterpolator(new LinearInterpolator());
                  spinner.startAnimation(rotate);
               }
            } else {
               spinner.clearAnimation();
            }

         }
      }
   }

   /**
    * The overlay, progress bar and enable button are updated on every call. Progress shows, and
    * the button is disabled, while loading or forced. Otherwise the button is enabled unless me
    * data says canViewMap is 0. The rest runs only on the change to FALSE.
    */
   public final void showLockedState(boolean loading) {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         current.lockedOverlay.setVisibility(0);
         int progressVisibility = !loading && !this.forceShowLocked ? 8 : 0;
         current.lockedProgress.setVisibility(progressVisibility);
         boolean canEnable;
         if (!loading && !this.forceShowLocked) {
            MapMeDto me = (MapMeDto)this.getViewModel().getMeFlow().getValue();
            if (me == null || me.getCanViewMap() != 0) {
               canEnable = true;
            } else {
               canEnable = false;
            }
         } else {
            canEnable = false;
         }

         View enableButton = current.enableMapButton;
         enableButton.setEnabled(canEnable);
         enableButton.setAlpha(canEnable ? 1.0F : 0.4F);
         // A loading call leaves the message alone, so a failure text set by refreshMapState stays
         // visible.
         if (!loading) {
            current.lockedMessage.setVisibility(8);
         }

         if (Boolean.FALSE.equals(this.mapEnabled)) {
            return;
         }

         // Set before the helpers below run, because they read it: updateSelfMarker, for one, now
         // removes the own marker.
         this.mapEnabled = Boolean.FALSE;
         this.hidePanels();
         this.hideBottomPanel();
         SearchPanel searchPanel = this.panelController;
         if (searchPanel != null) {
            searchPanel.hide();
         }

         current.searchButton.setVisibility(8);
         current.locationHint.setVisibility(8);
         current.audienceLabel.setVisibility(8);
         this.detachFeatures();
         this.updateBannerVisibility();
         if (LocationReporter.mapOpen) {
            LocationReporter.mapOpen = false;
            LocationReporter.updateLocationRequests();
         }

         // The socket is told the map closed only while the fragment is added.
         if (this.isAdded()) {
            SocketManager.INSTANCE.emitMapClosed();
         }

         this.updateSelfMarker();
      }
   }

   /**
    * Hides the locked overlay, and on the change to TRUE shows search, attaches features once,
    * claims map-open, and refreshes the hint, label, own marker and people. It then polls
    * immediately.
    */
   public final void showMapContent() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         current.lockedOverlay.setVisibility(8);
         if (Boolean.TRUE.equals(this.mapEnabled)) {
            return;
         }

         // Set first because each helper below acts only when it reads TRUE.
         this.mapEnabled = Boolean.TRUE;
         current.searchButton.setVisibility(0);
         this.updateBannerVisibility();
         if (!this.featuresAttached && this.binding != null) {
            this.featuresAttached = true;

            try {
               MapFeatures.attachAll(this);
            } catch (Exception e) {
               Log.w("MapFragment", "features attach failed", e);
            }

            // Features may have added overlays, so the stacking order is restored straight away.
            this.reorderOverlays();
         }

         if (this.isAdded()) {
            SocketManager.INSTANCE.emitMapOpened();
            if (!LocationReporter.mapOpen) {
               LocationReporter.mapOpen = true;
               LocationReporter.updateLocationRequests();
            }
         }

         this.updateLocationHint();
         this.updateAudienceLabel();
         this.updateSelfMarker();
         this.updatePeople((List)this.getViewModel().getPeopleFlow().getValue());
         this.getViewModel().schedulePoll(0L, false);
      }
   }

   /**
    * Builds the audience panel and opens it in the bottom slot. Without me data, nothing is shown;
    * outside legacy mode, me data is requested instead, so a later tap can open the panel.
    */
   public final void showPrivacyPanel() {
      Context ctx = this.getContext();
      if (ctx != null) {
         MapMeDto me = (MapMeDto)this.getViewModel().getMeFlow().getValue();
         if (me == null) {
            if (!this.getViewModel().isLegacyMode()) {
               this.getViewModel().observeMe();
            }

         } else {
            float density = this.getResources().getDisplayMetrics().density;
            LinearLayout panel = new LinearLayout(ctx);
            panel.setOrientation(1);
            String title = this.getString(2131886282);
            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            titleView.setTextSize(16.0F);
            titleView.setTextColor(ContextCompat.getColor(ctx, 2131099751));
            titleView.setTypeface(titleView.getTypeface(), 1);
            titleView.setPadding(0, 0, 0, (int)(8 * ctx.getResources().getDisplayMetrics().density));
            panel.addView(titleView);
            // The chosen audience is handled by DispatchLambda kind 10, which receives the current
            // me data.
            panel.addView(AudienceUtils.buildAudienceOptions(ctx, me.getAudience(), new DispatchLambda(me, 10, this)));
            int reveals = ((RevealState)LocationReporter.reporterState.getValue()).count;
            if (reveals > 0) {
               String revealText = this.getString(2131886280, reveals);
               panel.addView(createInfoText(ctx, revealText));
            }

            // The permission note appears only when the audience is not "nobody" and neither
            // location permission is granted.
            if (!"nobody".equals(me.getAudience())
                  && ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_FINE_LOCATION") != 0
                  && ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
               String permissionText = this.getString(2131886198);
               panel.addView(createInfoText(ctx, permissionText));
            }

            String linkText = this.getString(2131886281);
            MapFragmentAction onLinkClick = new MapFragmentAction(this, 3);
            TextView linkView = new TextView(ctx);
            linkView.setText(linkText);
            linkView.setTextSize(14.0F);
            linkView.setTextColor(ContextCompat.getColor(ctx, 2131099751));
            int linkPad = (int)(12 * linkView.getResources().getDisplayMetrics().density);
            linkView.setPadding(0, linkPad, 0, linkPad);
            linkView.setClickable(true);
            linkView.setOnClickListener(new ClickListener(4, onLinkClick));
            panel.addView(linkView);
            panel.setPadding(0, 0, 0, (int)(4 * density));
            this.showPanel(panel);
         }
      }
   }

   /**
    * Opens a view in the bottom slot: the person card is closed first, the slot is emptied and the
    * search panel is hidden, so at most one panel shows at a time.
    */
   public final void showPanel(LinearLayout view) {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         this.hidePanels();
         FrameLayout slot = current.panelSlot;
         slot.removeAllViews();
         ViewParent parent = view.getParent();
         ViewGroup parentGroup;
         if (parent instanceof ViewGroup) {
            parentGroup = (ViewGroup)parent;
         } else {
            parentGroup = null;
         }

         // addView throws IllegalStateException for a child that still has a parent, so the view
         // is detached from its old one first.
         if (parentGroup != null) {
            parentGroup.removeView(view);
         }

         slot.addView(view);
         slot.setVisibility(0);
         SearchPanel searchPanel = this.panelController;
         if (searchPanel != null) {
            searchPanel.hide();
         }

         this.updateBannerVisibility();
      }
   }

   public final void showToast(String message) {
      Context context = this.getContext();
      if (context != null) {
         // 0 is LENGTH_SHORT; nothing is shown while the fragment has no context.
         Toast.makeText(context, message, 0).show();
      }

   }

   /**
    * The banner shows only while the map is enabled and the bottom panel, the person card and the
    * search panel are all hidden; the column offset is then recomputed, which drops to 0 whenever
    * the banner is gone.
    */
   public final void updateBannerVisibility() {
      FragmentMapBinding current = this.binding;
      if (current != null) {
         boolean enabled = Boolean.TRUE.equals(this.mapEnabled);
         boolean showBanner;
         if (enabled && current.panelSlot.getVisibility() != 0
               && current.personCard.getVisibility() != 0) {
            SearchPanel searchPanel = this.panelController;
            showBanner = true;
            if (searchPanel != null && searchPanel.isShown()) {
               showBanner = false;
            }
         } else {
            showBanner = false;
         }

         current.mapBannerSlot.setVisibility(showBanner ? 0 : 8);
         this.updateBannerOffset();
      }
   }

   /*
    * The names the map's merged listeners and collectors (MapEventCollector, MapUpdateHandler,
    * MapToolbarClickListener, LayoutChangeHandler) call members above by.
    */

   /** Read and ignored by those listeners before each call into the fragment. */
   public static int defaultFlag;

   /** stopSpinnerIfIdle: the loading flag went false. */
   public static final void handleInactive(MapFragment fragment) {
      // Delegates to stopSpinnerIfIdle, which applies its own idle conditions.
      stopSpinnerIfIdle(fragment);
   }

   /** refreshMapState: the map settings or their source changed (MapFragmentSecondTask, ThirdTask). */
   public final void refreshMarkers() {
      this.refreshMapState();
   }

   /** updateAudienceLabel: the label counts the reveals in force. */
   public final void updateReveal() {
      this.updateAudienceLabel();
   }

   /** updateLocationHint: a new own fix (as StartedCollectTask redraws it). */
   public final void updateSelfLocation() {
      this.updateLocationHint();
   }

   /** showToast. */
   public final void showMessage(String message) {
      this.showToast(message);
   }

   /** setFollowState: the person card's plug button after a plug or unplug. */
   public final void onPlugResult(boolean plugged) {
      this.setFollowState(plugged);
   }

   /** setFollowState. */
   public final void setPluggedState(boolean plugged) {
      this.setFollowState(plugged);
   }

   /** setFollowState: the selected person's plug state after a deferred plug action (GroupChatAction3). */
   public final void updateSelectedUser(boolean plugged) {
      this.setFollowState(plugged);
   }

   /** buildStatusLine. */
   public final String buildStatusText(String status, String lastSeen, MapPerson person) {
      return this.buildStatusLine(status, lastSeen, person);
   }

   /** showPrivacyPanel: a tap on the audience label. */
   public final void onMenuClick() {
      this.showPrivacyPanel();
   }

   /** getMapView (the hazard sheet's rows read the map's context through it). */
   public final MapView requireMapView() {
      return this.getMapView();
   }

   /** Whether the map is shown, so that a long press may go to its features (MapTapListener). */
   public final boolean canInteract() {
      // False once the view is destroyed, because binding is then null.
      return this.binding != null && Boolean.TRUE.equals(this.mapEnabled);
   }

   /** LocationReporter.canReport: signed in with location permission, needed to report a hazard. */
   public final boolean canReport() {
      // requireContext throws when the fragment is detached, so this must only be called while it
      // is attached.
      return LocationReporter.INSTANCE.canReport(this.requireContext());
   }

   /** getViewModel: the map's state kept across view rebuilds (camera, centred once), as MapEventCollector reads it. */
   public final MapViewModel getMapState() {
      return this.getViewModel();
   }

   /** canInteract: the map is shown, so a fix may centre it (MapEventCollector). */
   public final boolean isMapReady() {
      return this.canInteract();
   }

   /** showPanel: the hazard report sheet goes in the bottom panel slot (app.map.MapFragmentAction). */
   public final void showPopup(LinearLayout view) {
      this.showPanel(view);
   }

   // Second names its callers use (first-commit names), app/tasks M-Z
   public static final void addTagView(MapFragment fragment, String label, int count, String tooltip) {
      // Forwards its arguments unchanged to addChip.
      addChip(fragment, label, count, tooltip);
   }

   /** Until this uptime, the map listener leaves scroll and zoom events alone (the auto-center animation's moves). */
   public long trackingPausedUntil;

   /** After the map centres itself on the first fix: the animation's own scroll and zoom events are not the user's. */
   public final void pauseTracking(long millis) {
      // For example, an uptime of 10,000 ms with millis of 1,500 stores 11,500. uptimeMillis does
      // not advance during deep sleep.
      this.trackingPausedUntil = android.os.SystemClock.uptimeMillis() + millis;
   }

   // Second names its Kotlin callers use (first-commit names)
   public final FragmentMapBinding getBinding() {
      // Null before onCreateView and after onDestroyView.
      return this.binding;
   }

   public final void updateEmptyState() {
      // Recomputes the locked or map state from the view model, exactly as refreshMapState does.
      this.refreshMapState();
   }
}

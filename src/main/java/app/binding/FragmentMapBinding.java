/*
 * Holds the map screen's views: most come from the caller, a few are found by id in the
 * constructor, and many are exposed again under further names. Every field is final and set once,
 * so each alias shares its object with the field it copies, and a change made through any name is
 * one change to one view. The constructor first stores its 49 parameters, then does its own
 * lookups under root, then copies fields into aliases, and the alias lines depend on that order.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.google.android.material.button.MaterialButton;
import com.plugin.R;
import com.plugin.ui.map.MaxHeightScrollView;
import com.plugin.ui.views.LightningRouteView;
import de.hdodenhof.circleimageview.CircleImageView;
import org.osmdroid.views.MapView;

/**
 * The views of MapFragment's layout (fragment_map), which MapFragment.onCreateView looks up and
 * passes in: the map, its control columns, the search bar, the person card, the bottom panel slot
 * and the locked overlay shown while the map is off.
 */
public final class FragmentMapBinding {
    public final FrameLayout root;
    public final ImageButton backButton;
    public final MaterialButton enableMapButton;
    public final TextView privacyLink;
    public final ImageButton searchButton;
    public final ImageButton searchCloseButton;
    public final TextView searchAction;
    public final ImageButton directionsButton;
    public final ImageButton plugButton;
    public final MaterialButton cardActionButton;
    public final ImageButton refreshButton;
    public final ImageButton locateButton;
    public final ImageButton menuButton;
    public final ImageButton layersButton;
    public final CardView personCard;
    public final EditText searchInput;
    public final ProgressBar lockedProgress;
    public final CircleImageView personAvatar;
    public final ImageView personBadge;
    public final LightningRouteView routeView;
    public final LinearLayout mapActionColumn;
    public final FrameLayout mapBannerSlot;
    public final LinearLayout mapControlColumn;
    public final ScrollView lockedOverlay;
    public final LinearLayout personInfo;
    public final LinearLayout personActions;
    public final LinearLayout searchBar;
    /**
     * searchResultsScroll is the view behind the most names in this class: resultsScroll,
     * mapSearchScroll and resultsList all hold it, so a visibility or scroll position set through
     * any of them is shared.
     */
    public final MaxHeightScrollView searchResultsScroll;
    public final FrameLayout panelSlot;
    /**
     * osmdroid's MapView is stored only under this one name.
     */
    public final MapView mapView;
    public final LinearLayout chipRow;
    public final HorizontalScrollView chipScroll;
    public final TextView lockedMessage;
    public final TextView locationHint;
    public final TextView personName;
    public final TextView personStatus;
    public final TextView peopleCount;
    public final TextView personDistance;
    public final TextView personUpdated;
    public final TextView personPrecision;
    public final TextView personPlugs;
    public final TextView personMutual;
    public final TextView personScore;
    public final TextView personTier;
    public final TextView personSince;
    public final TextView personSpeed;
    public final TextView personBattery;
    public final TextView audienceLabel;
    /**
     * The person card's backdrop is a plain View, so only visibility, alpha and clicks apply to it
     * without a cast.
     */
    public final View cardScrim;
    /** Views the constructor looks up itself: the search results list and the person card's profile lines. */
    public final LinearLayout resultsContainer;
    public final LinearLayout searchStatus;
    public final TextView searchMessage;
    public final LinearLayout mapSearchList;
    public final LinearLayout searchExtras;
    public final TextView usernameText;
    public final TextView statusText;
    public final TextView plugCountText;
    public final TextView plugCountLabel;
    public final TextView ratingLabel;
    public final TextView ratingText;
    /** The names the map's tasks use for views above. */
    public final LinearLayout llStatsBar;
    public final HorizontalScrollView statsCapsule;
    public final FrameLayout privacyPanel;
    public final MaxHeightScrollView resultsScroll;
    public final MaxHeightScrollView mapSearchScroll;
    /** The search panel (bar and results), shown and hidden as one, and the search's names for views above. */
    public final LinearLayout searchPanel;
    public final LinearLayout panelContainer;
    public final FrameLayout container;
    public final FrameLayout rootView;
    public final EditText etMapSearch;
    public final LinearLayout searchResults;
    public final MaxHeightScrollView resultsList;
    // MapUpdateHandler's names: the two control columns it hides while the search panel is open,
    // and the person card with its backdrop and avatar.
    public final LinearLayout controlsPanel;
    public final LinearLayout actionsPanel;
    public final CardView personPanel;
    public final View personPanelBackdrop;
    public final CircleImageView avatarImage;
    // MapToolbarClickListener's name for the stats chips (llStatsBar), which it slides out.
    public final LinearLayout pillContainer;
    // The names MapUpdateHandler and MapEventCollector use: the person card's initials (over the
    // avatar, for people without one), subtitle and address lines and its chat button
    // (cardActionButton, beside the plug button); the route view; MapRunnable's name for the stats
    // capsule (chipScroll) it hides once the pills have slid out.
    public final TextView avatarInitials;
    public final TextView personSubtitle;
    public final TextView personAddress;
    // MapUpdateHandler's locate text on the person card ("show on map"; the map's own locate button
    // is locateButton).
    public final TextView personLocate;
    public final MaterialButton chatButton;
    public final LightningRouteView lightningRoute;
    public final HorizontalScrollView mapViewContainer;

    /**
     * Takes 49 views in a fixed order that must match the caller's argument list. Many neighbours
     * share a type, such as the ImageButtons and the long TextView run from lockedMessage to
     * audienceLabel, so a swap compiles and silently wires the wrong view. root must already hold
     * the inflated tree, because the later lookups search under it.
     */
    public FragmentMapBinding(FrameLayout root,
            ImageButton backButton,
            MaterialButton enableMapButton,
            TextView privacyLink,
            ImageButton searchButton,
            ImageButton searchCloseButton,
            TextView searchAction,
            ImageButton directionsButton,
            ImageButton plugButton,
            MaterialButton cardActionButton,
            ImageButton refreshButton,
            ImageButton locateButton,
            ImageButton menuButton,
            ImageButton layersButton,
            CardView personCard,
            EditText searchInput,
            ProgressBar lockedProgress,
            CircleImageView personAvatar,
            ImageView personBadge,
            LightningRouteView routeView,
            LinearLayout mapActionColumn,
            FrameLayout mapBannerSlot,
            LinearLayout mapControlColumn,
            ScrollView lockedOverlay,
            LinearLayout personInfo,
            LinearLayout personActions,
            LinearLayout searchBar,
            MaxHeightScrollView searchResultsScroll,
            FrameLayout panelSlot,
            MapView mapView,
            LinearLayout chipRow,
            HorizontalScrollView chipScroll,
            TextView lockedMessage,
            TextView locationHint,
            TextView personName,
            TextView personStatus,
            TextView peopleCount,
            TextView personDistance,
            TextView personUpdated,
            TextView personPrecision,
            TextView personPlugs,
            TextView personMutual,
            TextView personScore,
            TextView personTier,
            TextView personSince,
            TextView personSpeed,
            TextView personBattery,
            TextView audienceLabel,
            View cardScrim) {
        this.root = root;
        this.backButton = backButton;
        this.enableMapButton = enableMapButton;
        this.privacyLink = privacyLink;
        this.searchButton = searchButton;
        this.searchCloseButton = searchCloseButton;
        this.searchAction = searchAction;
        this.directionsButton = directionsButton;
        this.plugButton = plugButton;
        this.cardActionButton = cardActionButton;
        this.refreshButton = refreshButton;
        this.locateButton = locateButton;
        this.menuButton = menuButton;
        this.layersButton = layersButton;
        this.personCard = personCard;
        this.searchInput = searchInput;
        this.lockedProgress = lockedProgress;
        this.personAvatar = personAvatar;
        this.personBadge = personBadge;
        this.routeView = routeView;
        this.mapActionColumn = mapActionColumn;
        this.mapBannerSlot = mapBannerSlot;
        this.mapControlColumn = mapControlColumn;
        this.lockedOverlay = lockedOverlay;
        this.personInfo = personInfo;
        this.personActions = personActions;
        this.searchBar = searchBar;
        this.searchResultsScroll = searchResultsScroll;
        this.panelSlot = panelSlot;
        this.mapView = mapView;
        this.chipRow = chipRow;
        this.chipScroll = chipScroll;
        this.lockedMessage = lockedMessage;
        this.locationHint = locationHint;
        this.personName = personName;
        this.personStatus = personStatus;
        this.peopleCount = peopleCount;
        this.personDistance = personDistance;
        this.personUpdated = personUpdated;
        this.personPrecision = personPrecision;
        this.personPlugs = personPlugs;
        this.personMutual = personMutual;
        this.personScore = personScore;
        this.personTier = personTier;
        this.personSince = personSince;
        this.personSpeed = personSpeed;
        this.personBattery = personBattery;
        this.audienceLabel = audienceLabel;
        this.cardScrim = cardScrim;
        // These ids are resolved with plain findViewById and no check, so an id missing from the
        // layout leaves its field null and a view of another class fails with a ClassCastException
        // here. Readers of these fields need a null check or a layout that always carries them.
        this.resultsContainer = root.findViewById(R.id.search_results_container);
        this.searchStatus = root.findViewById(R.id.search_status);
        this.searchMessage = root.findViewById(R.id.search_message);
        this.mapSearchList = root.findViewById(R.id.map_search_list);
        this.searchExtras = root.findViewById(R.id.search_extras);
        this.usernameText = root.findViewById(R.id.person_username);
        this.statusText = root.findViewById(R.id.person_status_text);
        this.plugCountText = root.findViewById(R.id.person_plug_count);
        this.plugCountLabel = root.findViewById(R.id.person_plug_count_label);
        this.ratingLabel = root.findViewById(R.id.person_rating_label);
        this.ratingText = root.findViewById(R.id.person_rating);
        // From here on, most lines copy an existing view into a second name without creating a
        // view. For example, llStatsBar, pillContainer and chipRow are one LinearLayout, so
        // sliding it through one name moves it for all.
        this.llStatsBar = chipRow;
        this.statsCapsule = chipScroll;
        // privacyPanel is panelSlot itself, so anything placed in or removed from the slot is seen
        // under both names.
        this.privacyPanel = panelSlot;
        this.resultsScroll = searchResultsScroll;
        this.mapSearchScroll = searchResultsScroll;
        // searchPanel is looked up by id unchecked, like the lookups above. panelContainer copies
        // it through this.searchPanel, so that line must stay after this one, and both are null
        // together if the id is absent.
        this.searchPanel = root.findViewById(R.id.search_panel);
        this.panelContainer = this.searchPanel;
        // container and rootView are the root FrameLayout itself, not a child of it.
        this.container = root;
        this.rootView = root;
        this.etMapSearch = searchInput;
        // searchResults reads this.mapSearchList, assigned above from map_search_list, so it is
        // the list container and not a scroll view. It is null whenever that lookup was.
        this.searchResults = this.mapSearchList;
        this.resultsList = searchResultsScroll;
        // controlsPanel gets mapControlColumn and actionsPanel gets mapActionColumn; swapping
        // these two lines would swap which column each reader hides.
        this.controlsPanel = mapControlColumn;
        this.actionsPanel = mapActionColumn;
        this.personPanel = personCard;
        this.personPanelBackdrop = cardScrim;
        this.avatarImage = personAvatar;
        this.pillContainer = chipRow;
        // The person card's initials, subtitle, address and locate text are again looked up
        // unchecked, so each is null if its id is missing from the layout.
        this.avatarInitials = root.findViewById(R.id.person_avatar_initials);
        this.personSubtitle = root.findViewById(R.id.person_subtitle);
        this.personAddress = root.findViewById(R.id.person_address);
        this.personLocate = root.findViewById(R.id.person_locate);
        // chatButton is cardActionButton, the card's MaterialButton, and no separate chat button
        // view exists.
        this.chatButton = cardActionButton;
        this.lightningRoute = routeView;
        // mapViewContainer is chipScroll, the horizontal scroller of the stats chips, and neither
        // the MapView nor a parent of it. It and statsCapsule are the same view.
        this.mapViewContainer = chipScroll;
    }
}

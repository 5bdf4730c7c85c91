/*
 * Holds PlugsFragment's views for its two tabs: my plugs together with received plugs, and the
 * search panel for users or groups. The constructor stores each view under its layout name, then
 * again under the name the fragment's tasks read, so one view can sit behind two or three fields.
 * Because both names point to the same object, text, visibility or a listener set through one name
 * is seen through the other. Nothing here finds views; the caller passes them all.
 */
package app.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The views of PlugsFragment's layout (fragment_plugs), bound by PlugsFragment.onCreateView. The
 * fragment's tasks reach some of them under a second name, given below the first.
 */
public final class PlugsBinding {
    public final LinearLayout root;
    /** Clears the filter text of the two lists; shown while editSearchQuery holds text. */
    public final ImageView imgSearchIcon;
    /** Clears the user and group search field; shown while it holds text. */
    public final ImageView btnModeFollowers;
    /** "Search for @name": copies the filter text into the user search. */
    public final TextView btnModeUsers;
    public final MaterialButton btnSearchBack;
    public final MaterialButton btnTabMyPlugs;
    public final MaterialButton btnTabSearch;
    public final LinearLayout contentLayoutView;
    /** Filters my plugs and received plugs. */
    public final EditText editSearchQuery;
    /** Searches users or groups on the server. */
    public final EditText editSearchUser;
    public final LinearLayout frmUsers;
    public final RecyclerView recyclerMyPlugs;
    public final RecyclerView recyclerReceived;
    public final RecyclerView recyclerSearch;
    public final LinearLayout searchLayoutView;
    public final ProgressBar searchProgressBar;
    public final MaterialButtonToggleGroup toggleSearchType;
    public final MaterialButtonToggleGroup toggleUserType;
    public final TextView txtAlphabetHint;
    public final TextView txtAlphabetMessage;
    public final TextView txtDefaultMessage;
    public final TextView txtEmptyFollowers;
    public final TextView txtEmptyUsers;
    public final TextView txtEmptyViewMessage;

    // The names the tasks use.
    public final EditText searchField;
    /**
     * resultField is editSearchUser, the server search input, while searchField is
     * editSearchQuery, the local filter. Mixing them up points a task at the wrong list.
     */
    public final EditText resultField;
    public final ImageView clearButton;
    /**
     * resultsList and resultsView both name recyclerSearch, so an adapter set through one is the
     * adapter seen through the other.
     */
    public final RecyclerView resultsList;
    public final RecyclerView resultsView;
    public final RecyclerView myPlugsList;
    public final RecyclerView receivedList;
    public final ProgressBar loadingView;
    /**
     * penaltyBanner is contentLayoutView and penaltyText is txtDefaultMessage; each is the same
     * object as its first name.
     */
    public final LinearLayout penaltyBanner;
    public final TextView penaltyText;
    /**
     * searchHint is txtEmptyViewMessage and searchLabel is txtEmptyUsers.
     */
    public final TextView searchHint;
    public final TextView searchLabel;
    /** The search tab. */
    public final MaterialButton checkA;
    /** The users choice of the search panel. */
    public final MaterialButton checkB;

    /**
     * Takes twenty-four views, several of one type side by side (three RecyclerViews and six
     * trailing TextViews). A swapped argument compiles and only shows at run time, when the wrong
     * view reacts.
     */
    public PlugsBinding(LinearLayout root, ImageView imgSearchIcon, ImageView btnModeFollowers, TextView btnModeUsers,
            MaterialButton btnSearchBack, MaterialButton btnTabMyPlugs, MaterialButton btnTabSearch,
            LinearLayout contentLayoutView, EditText editSearchQuery, EditText editSearchUser, LinearLayout frmUsers,
            RecyclerView recyclerMyPlugs, RecyclerView recyclerReceived, RecyclerView recyclerSearch,
            LinearLayout searchLayoutView, ProgressBar searchProgressBar, MaterialButtonToggleGroup toggleSearchType,
            MaterialButtonToggleGroup toggleUserType, TextView txtAlphabetHint, TextView txtAlphabetMessage,
            TextView txtDefaultMessage, TextView txtEmptyFollowers, TextView txtEmptyUsers,
            TextView txtEmptyViewMessage) {
        this.root = root;
        this.imgSearchIcon = imgSearchIcon;
        this.btnModeFollowers = btnModeFollowers;
        this.btnModeUsers = btnModeUsers;
        this.btnSearchBack = btnSearchBack;
        this.btnTabMyPlugs = btnTabMyPlugs;
        this.btnTabSearch = btnTabSearch;
        this.contentLayoutView = contentLayoutView;
        this.editSearchQuery = editSearchQuery;
        this.editSearchUser = editSearchUser;
        this.frmUsers = frmUsers;
        this.recyclerMyPlugs = recyclerMyPlugs;
        this.recyclerReceived = recyclerReceived;
        this.recyclerSearch = recyclerSearch;
        this.searchLayoutView = searchLayoutView;
        this.searchProgressBar = searchProgressBar;
        this.toggleSearchType = toggleSearchType;
        this.toggleUserType = toggleUserType;
        this.txtAlphabetHint = txtAlphabetHint;
        this.txtAlphabetMessage = txtAlphabetMessage;
        this.txtDefaultMessage = txtDefaultMessage;
        this.txtEmptyFollowers = txtEmptyFollowers;
        this.txtEmptyUsers = txtEmptyUsers;
        this.txtEmptyViewMessage = txtEmptyViewMessage;
        // The second names are assigned last, from the parameters rather than from the fields.
        // Each alias is therefore exactly the argument passed for its first name.
        this.searchField = editSearchQuery;
        this.resultField = editSearchUser;
        this.clearButton = btnModeFollowers;
        this.resultsList = recyclerSearch;
        this.resultsView = recyclerSearch;
        this.myPlugsList = recyclerMyPlugs;
        this.receivedList = recyclerReceived;
        this.loadingView = searchProgressBar;
        this.penaltyBanner = contentLayoutView;
        this.penaltyText = txtDefaultMessage;
        this.searchHint = txtEmptyViewMessage;
        this.searchLabel = txtEmptyUsers;
        // checkA is btnTabSearch and checkB is btnSearchBack, so tasks that check or toggle them
        // act on those two buttons.
        this.checkA = btnTabSearch;
        this.checkB = btnSearchBack;
    }
}

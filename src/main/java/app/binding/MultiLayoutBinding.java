/*
 * Binds four different screen layouts through one class. Each constructor records its layout as a
 * variant number from 0 to 3 and puts its views into shared View-typed slots. Java picks the
 * constructor from the argument types. A ScrollView with a MaterialButton selects variant 0, and a
 * ScrollView with a CardView selects 3. A FrameLayout with a BottomNavigationView selects 1, and
 * one with a FloatingActionButton selects 2. Variant 2 also copies its views into named fields,
 * and getScrollView uses the variant to return the root as a ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class MultiLayoutBinding {

    /**
     * Set once by the constructor. getScrollView is the only reader shown here.
     */
    public final int variant;
    /**
     * Typed FrameLayout so it can also hold the ScrollView roots of variants 0 and 3, since
     * ScrollView extends FrameLayout.
     */
    public final FrameLayout root;
    /**
     * The same slot holds different widgets per variant. content is a TextInputEditText in 0, a
     * BottomNavigationView in 1, a RecyclerView in 2 and a LinearLayout in 3.
     */
    public final View content;
    public final View action;
    public final View extraA;
    public final View extraB;
    public final LinearLayout panel;
    public final View progress;
    public final View extraC;
    public final View toggleA;
    public final View toggleB;
    public final TextView title;
    public final TextView subtitle;
    public final TextView caption;
    public final View footer;
    // Variant 2 (the conversations list) under the names MessagesFragment reads; null in the others.
    public FloatingActionButton fab;
    public TextView storiesHint;
    public RecyclerView storiesRow;
    public EditText searchInput;
    public LinearLayout searchBar;
    public ImageView searchClear;
    public TextView searchCount;
    public RecyclerView convsList;
    public RecyclerView groupsList;
    public SwipeRefreshLayout swipeRefresh;
    public TextView tabDms;
    public TextView tabGroups;
    public TextView emptyText;

    // -------------------- constructors per layout variant --------------------

    public MultiLayoutBinding(ScrollView __rootScroll, MaterialButton action,
            TextInputEditText content, TextInputEditText extraA,
            TextInputEditText extraB, TextInputEditText extraC,
            TextInputEditText toggleA, TextInputEditText toggleB,
            ProgressBar progress, LinearLayout panel, TextInputLayout footer,
            TextView title, TextView subtitle, TextView caption) {
        // Variant 0 fills every final slot but none of the named fields.
        this.variant = 0;
        this.root = __rootScroll;
        this.action = action; this.content = content; this.extraA = extraA; this.extraB = extraB;
        this.extraC = extraC; this.toggleA = toggleA; this.toggleB = toggleB; this.progress = progress;
        this.panel = panel; this.footer = footer; this.title = title; this.subtitle = subtitle;
        this.caption = caption;
    }

    public MultiLayoutBinding(FrameLayout root,
            BottomNavigationView content, MaterialButton action,
            MaterialButton extraA, MaterialButton extraB,
            LinearLayout panel, ProgressBar progress, ProgressBar extraC,
            LinearLayout toggleA, FragmentContainerView toggleB,
            TextView title, TextView subtitle, TextView caption,
            TextView footer) {
        // In variant 1, progress and extraC both hold ProgressBars, and toggleB holds a
        // FragmentContainerView.
        this.variant = 1;
        this.root = root;
        this.action = action; this.content = content; this.extraA = extraA; this.extraB = extraB;
        this.extraC = extraC; this.toggleA = toggleA; this.toggleB = toggleB; this.progress = progress;
        this.panel = panel; this.footer = footer; this.title = title; this.subtitle = subtitle;
        this.caption = caption;
    }

    public MultiLayoutBinding(FrameLayout root, FloatingActionButton action,
            TextView title, RecyclerView content,
            EditText extraA, LinearLayout panel,
            ImageView extraB, TextView subtitle,
            RecyclerView extraC, RecyclerView toggleA,
            SwipeRefreshLayout toggleB, TextView caption,
            TextView progress, TextView footer) {
        this.variant = 2;
        this.root = root;
        this.action = action; this.title = title; this.content = content; this.extraA = extraA;
        this.panel = panel; this.extraB = extraB; this.subtitle = subtitle; this.extraC = extraC;
        this.toggleA = toggleA; this.toggleB = toggleB; this.caption = caption; this.progress = progress;
        this.footer = footer;
        // Each name refers to the same object as a slot. Note that progress holds a TextView here,
        // reached as tabGroups, not a ProgressBar.
        this.fab = action; this.storiesHint = title; this.storiesRow = content; this.searchInput = extraA;
        this.searchBar = panel; this.searchClear = extraB; this.searchCount = subtitle; this.convsList = extraC;
        this.groupsList = toggleA; this.swipeRefresh = toggleB; this.tabDms = caption; this.tabGroups = progress;
        this.emptyText = footer;
    }

    public MultiLayoutBinding(ScrollView root, CardView action,
            LinearLayout panel, LinearLayout content,
            LinearLayout extraA, LinearLayout extraB,
            LinearLayout extraC, ProgressBar progress,
            SwitchMaterial toggleA, SwitchMaterial toggleB,
            TextView title, TextView subtitle, TextView caption,
            TextView footer) {
        // Variant 3 puts two SwitchMaterial widgets in toggleA and toggleB.
        this.variant = 3;
        this.root = root;
        this.action = action; this.panel = panel; this.content = content; this.extraA = extraA;
        this.extraB = extraB; this.extraC = extraC; this.progress = progress; this.toggleA = toggleA;
        this.toggleB = toggleB; this.title = title; this.subtitle = subtitle; this.caption = caption;
        this.footer = footer;
    }

    // only valid for the variants whose root is a ScrollView
    public final ScrollView getScrollView() {
        // Both branches cast the same way. The cast succeeds for variants 0 and 3, whose
        // constructors take a ScrollView. For variants 1 and 2 it succeeds only if the FrameLayout
        // passed in is in fact a ScrollView; otherwise it throws ClassCastException.
        switch (variant) {
            case 0:
                return (ScrollView) root;
            default:
                return (ScrollView) root;
        }
    }
}

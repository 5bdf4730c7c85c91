/*
 * Holds MainActivity's views under the field names its code reads, taking each one as a
 * constructor argument instead of finding it. Five views are exposed twice, under their main name
 * and under an alias set in the constructor. Changing which view one of those fields holds means
 * changing both assignments.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * The views of MainActivity's layout (activity_main), which MainActivity looks up one by one and
 * passes in, in the order of their ids.
 */
public final class ActivityMainBinding {
    public final FrameLayout root;
    /** The bottom navigation (bottom_nav). */
    public final BottomNavigationView content;
    /** Reconnect now, on the connection banner (btn_reconnect). */
    public final MaterialButton action;
    /** The error card's retry button (btn_error_retry). */
    public final MaterialButton tags;
    /** Log out (btn_logout). */
    public final MaterialButton extraB;
    /** The connection banner (conn_banner). */
    public final LinearLayout banner;
    /** The spinner of a pending retry (conn_progress). */
    public final ProgressBar progress;
    public final ProgressBar loadingProgress;
    /** The error card (error_card). */
    public final LinearLayout top;
    public final FragmentContainerView navHost;
    /** The banner's status text (tv_conn_status). */
    public final TextView foreground;
    /** The error card's title, body and hint (tv_error_title, tv_error_body, tv_error_hint). */
    public final TextView network;
    public final TextView lifecycle;
    public final TextView store;

    public ActivityMainBinding(FrameLayout root, BottomNavigationView content, MaterialButton action,
            MaterialButton tags, MaterialButton extraB, LinearLayout banner, ProgressBar progress,
            ProgressBar loadingProgress, LinearLayout top, FragmentContainerView navHost, TextView foreground,
            TextView network, TextView lifecycle, TextView store) {
        this.root = root;
        this.content = content;
        this.action = action;
        this.tags = tags;
        this.extraB = extraB;
        this.banner = banner;
        this.progress = progress;
        this.loadingProgress = loadingProgress;
        this.top = top;
        this.navHost = navHost;
        this.foreground = foreground;
        this.network = network;
        this.lifecycle = lifecycle;
        this.store = store;
        // The start screen callbacks' names for these views (first-commit names).
        this.subtitleText = foreground;
        // toggledSection is the connection banner itself.
        this.toggledSection = banner;
        // progressOrPasswordView is loadingProgress, not the retry spinner in progress.
        this.progressOrPasswordView = loadingProgress;
        // retryOrFieldView is tags, the error card's retry button.
        this.retryOrFieldView = tags;
        // navOrFieldView is content, the bottom navigation.
        this.navOrFieldView = content;
    }

    public FrameLayout getRoot() {
        return root;
    }

    // Second names the session callbacks use (first-commit names): the same views, set once in the constructor
    public final TextView subtitleText;
    public final LinearLayout toggledSection;
    public final ProgressBar progressOrPasswordView;
    public final MaterialButton retryOrFieldView;
    public final BottomNavigationView navOrFieldView;
}

/*
 * Runs the main screen for a logged-in user. It sends a logged-out user to login, builds the view
 * binding by hand and wires the bottom navigation to the nav host. It then follows SocketManager's
 * state flow: each state first sets the banner text through setConnBanner, then onConnState arms
 * or cancels delayed banner and error-card runnables on mainHandler. Screenshot protection is
 * recomputed from ScreenshotPolicyStore on navigation, on policy broadcasts, on resume and after
 * the user record loads. forceLogout is the exit path: it disconnects, wipes local data and
 * restarts the login task, and loggingOut makes it run only once.
 */
package com.plugin.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.viewbinding.ViewBindings
import app.backup.UserRepository
import app.binding.ActivityMainBinding
import app.crash.showCrashLogDialogIfAny
import app.ui.support.AppActivity
import app.update.UpdateChecker
import app.crash.CrashLog
import app.session2.ConnectionCheckRunnable
import app.session2.UpdateRequiredAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.plugin.R
import com.plugin.data.ConnState
import com.plugin.data.LocalData
import com.plugin.data.ScreenshotPolicyStore
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import com.plugin.data.isTerminal
import com.plugin.data.socketListenUntilDestroyed
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class MainActivity : AppActivity() {

    /**
     * Set only in onCreate, and only when a token exists, so onNewIntent, onResume and
     * applyScreenshotPolicy check isInitialized before using it.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavHostController
    /**
     * Set by forceLogout and never reset here, so a second logout or a resume while the activity
     * is finishing does nothing.
     */
    private var loggingOut = false
    /**
     * Handle for the screenshot policy listener; onDestroy closes it and clears it.
     */
    private var socketListener: AutoCloseable? = null

    val mainHandler = Handler(Looper.getMainLooper())

    // Read and set by app.session2.ConnectionCheckRunnable and ButtonClickListener.
    @JvmField var connectionIssueScheduled = false
    @JvmField var bannerSuppressed = false
    /**
     * Built once with argument 2, unlike the fresh ConnectionCheckRunnable(this, 0) that
     * onConnState posts for each outage.
     */
    @JvmField val connectionRetryRunnable = ConnectionCheckRunnable(this, 2)

    /**
     * True only from a press of the timeout card's retry button until the next showConnError call;
     * showProgressRunnable shows the spinner only while it is set.
     */
    private var retryPending = false
    /** Whether the error card is due (socketLost or timeoutFallbackRunnable posted) while the socket stays down. */
    private var cardDue = false

    /**
     * Sets only the banner text, not its visibility. A Connecting state with attempt 3 gives the
     * reconnecting string formatted with 3; attempt 1, null, Connected and any other state fall
     * back to the plain connecting string.
     */
    fun setConnBanner(state: ConnState?) {
        val text = when (state) {
            is ConnState.Offline -> getString(R.string.status_no_internet)
            is ConnState.ServerStarting -> getString(R.string.status_server_starting)
            is ConnState.Connecting ->
                if (state.attempt > 1) getString(R.string.status_reconnecting, state.attempt)
                else getString(R.string.status_connecting)
            else -> getString(R.string.status_connecting)
        }
        binding.foreground.text = text
    }

    /** Hides the connection banner and shows the error card with its own retry button. */
    private fun showConnError(title: String, body: String, hint: String, buttonLabel: String, onRetry: () -> Unit) {
        // Cancels the pending timeout card so it cannot replace this one, and clears retryPending
        // so a late spinner runnable stays hidden.
        mainHandler.removeCallbacks(timeoutFallbackRunnable)
        retryPending = false
        binding.banner.visibility = View.GONE
        mainHandler.removeCallbacks(showProgressRunnable)
        binding.progress.visibility = View.GONE
        binding.network.text = title
        binding.lifecycle.text = body
        binding.store.text = hint
        binding.tags.text = buttonLabel
        binding.tags.isEnabled = true
        // Each call replaces the listener, so the button runs the action of the card shown last.
        binding.tags.setOnClickListener { onRetry() }
        binding.top.visibility = View.VISIBLE
        // The banner stays hidden while the card is up (ConnectionCheckRunnable reads this); cleared on connect.
        bannerSuppressed = true
    }

    /**
     * Posted for an outage in which the socket has never connected. It returns at once if the user
     * is logged out or a card is already visible. Its retry button swaps in the network error
     * card, whose own button logs out, then marks a retry pending, posts itself again 30 s later
     * and asks the socket to reconnect.
     */
    private val timeoutFallbackRunnable: Runnable = Runnable {
        if (!TokenManager.isLoggedIn() || binding.top.visibility == View.VISIBLE) return@Runnable
        showConnError(
            getString(R.string.timeout_title),
            getString(R.string.timeout_body),
            getString(R.string.timeout_hint),
            getString(R.string.timeout_retry)
        ) {
            // This must come before the two lines below it: showConnError clears retryPending and
            // removes timeoutFallbackRunnable, which would undo them if it ran afterwards.
            showConnError(
                getString(R.string.err_network_title),
                getString(R.string.err_network_body),
                getString(R.string.timeout_hint),
                getString(R.string.err_network_retry)
            ) { forceLogout(this, true) }
            retryPending = true
            mainHandler.postDelayed(timeoutFallbackRunnable, 30_000L)
            SocketManager.reconnect()
        }
    }

    /**
     * Shows the spinner only while the user is still logged in and a retry is pending;
     * showConnError removes it and hides the spinner.
     */
    private val showProgressRunnable = Runnable {
        if (TokenManager.isLoggedIn() && retryPending) binding.progress.visibility = View.VISIBLE
    }

    /**
     * Posted for an outage after the socket has connected at least once. Its card offers only a
     * logout with the session-expired flag set.
     */
    private val socketLost = Runnable {
        if (TokenManager.isLoggedIn() && binding.top.visibility != View.VISIBLE) {
            showConnError(
                getString(R.string.err_network_title),
                getString(R.string.err_network_body),
                getString(R.string.timeout_hint),
                getString(R.string.err_network_retry)
            ) { forceLogout(this, true) }
        }
    }

    /**
     * Follows the socket: down, the banner is due after [BANNER_DELAY_MS] and the error card after [CARD_DELAY_MS]
     * (socketLost once it had connected, timeoutFallbackRunnable before); back, both are cleared. An update
     * demand hands the server's floor to the update checker.
     */
    private fun onConnState(state: ConnState) {
        // The UpdateRequired state is handled here and then goes on through the checks below, like
        // any other state that is not Connected.
        if (state is ConnState.UpdateRequired) UpdateRequiredAction(state).invoke()
        // A connection cancels both card runnables, hides the banner and the card, and lifts the
        // suppression, so the next outage starts its timers fresh.
        if (state is ConnState.Connected) {
            mainHandler.removeCallbacks(socketLost)
            mainHandler.removeCallbacks(timeoutFallbackRunnable)
            cardDue = false
            binding.banner.visibility = View.GONE
            binding.top.visibility = View.GONE
            bannerSuppressed = false
            return
        }
        // Terminal states arm no new timer, but runnables that are already armed stay pending.
        if (isTerminal(state)) return
        // While this flag is set, further down states post no second banner check. Connected does
        // not reset it in this class.
        if (!connectionIssueScheduled) {
            connectionIssueScheduled = true
            mainHandler.postDelayed(ConnectionCheckRunnable(this, 0), BANNER_DELAY_MS)
        }
        // One card timer runs per outage. For example, Connecting at t=0 arms the banner check for
        // 3 s and the card for 30 s; a Connecting state at t=5 adds nothing, and Connected at t=10
        // cancels the card and resets cardDue.
        if (!cardDue) {
            cardDue = true
            mainHandler.postDelayed(if (SocketManager.everConnected) socketLost else timeoutFallbackRunnable, CARD_DELAY_MS)
        }
    }

    /**
     * The callback is empty, so the result of the notification permission request is not acted on.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checked before any view is built. The extra is false because no session was lost, and
        // the flags clear the task so back does not return here.
        if (!TokenManager.isLoggedIn()) {
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .putExtra("com.plugin.extra.SESSION_EXPIRED", false)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish(); return
        }

        // Binds every view of the main layout; a missing one fails with its resource name.
        val rootView = layoutInflater.inflate(2131492893, null, false)
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // The layout's root must be a FrameLayout, or this cast throws.
        val root = rootView as FrameLayout
        binding = ActivityMainBinding(
            root,
            findRequired<BottomNavigationView>(2131296383),
            findRequired<MaterialButton>(2131296408),
            findRequired<MaterialButton>(2131296443),
            findRequired<MaterialButton>(2131296444),
            findRequired<LinearLayout>(2131296539),
            findRequired<ProgressBar>(2131296540),
            findRequired<ProgressBar>(2131296541),
            findRequired<LinearLayout>(2131296542),
            findRequired<FragmentContainerView>(R.id.nav_host),
            findRequired<TextView>(2131297320),
            findRequired<TextView>(2131297321),
            findRequired<TextView>(2131297322),
            findRequired<TextView>(2131297323)
        )
        // The layout has to be set before the NavHostFragment can be found by R.id.nav_host in it.
        setContentView(root)

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host) as NavHostFragment
        navController = navHostFragment.navController as NavHostController
        NavigationUI.setupWithNavController(binding.content as BottomNavigationView, navController)

        // Each destination change re-evaluates FLAG_SECURE, so an override set by the new screen
        // applies as soon as it opens.
        navController.addOnDestinationChangedListener { _, _, _ -> applyScreenshotPolicy() }

        // The card's second button forces a logout without the session-expired flag.
        binding.action.setOnClickListener { SocketManager.reconnect() }
        binding.extraB.setOnClickListener { forceLogout(this) }

        socketListener = SocketManager.listen("screenshot_policy_changed") {
            // The broadcast carries the new policy; it is stored before it is applied.
            ScreenshotPolicyStore.INSTANCE.updateFromFlags(it.optBoolean("globalEnabled"), it.optBoolean("adminEnabled"))
            applyScreenshotPolicy()
        }

        // These listeners end with the activity's lifecycle, whereas socketListener is closed by
        // hand in onDestroy.
        socketListenUntilDestroyed("group_plug_accepted") {
            android.widget.Toast.makeText(this, "Group plug accepted", android.widget.Toast.LENGTH_SHORT).show()
        }
        socketListenUntilDestroyed("group_plug_rejected") {
            android.widget.Toast.makeText(this, "Group plug rejected", android.widget.Toast.LENGTH_SHORT).show()
        }

        // For every state, the banner text is updated before the timers are armed or cleared.
        lifecycleScope.launch {
            SocketManager.state.collect { state ->
                setConnBanner(state)
                onConnState(state)
            }
        }

        SocketManager.connect()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }

        // Handles the launch intent here; later intents arrive through onNewIntent.
        handleIntent(intent)

        // Here -1 means no version has been stored. For example, with lastSeen 41 and current 42
        // the code shows a toast, sets updateRequested and stores 42. On a first run (-1) it only
        // stores the current code, and a lower code is stored without a toast.
        val prefs = getSharedPreferences("update_checker", Context.MODE_PRIVATE)
        val lastSeen = prefs.getLong("last_seen_version", -1L)
        val current = try {
            // A failure gives null, which skips the whole version block.
            UpdateChecker.installedVersionCode(this)
        } catch (_: Exception) {
            null
        }
        if (current != null) {
            if (lastSeen != -1L && current > lastSeen) {
                UpdateChecker.updateRequested = true
                val name = try {
                    packageManager.getPackageInfo(packageName, 0).versionName
                } catch (_: Exception) {
                    null
                }
                val msg = if (!name.isNullOrBlank()) "Updated to v$name" else "Update installed"
                UpdateChecker.mainHandler.post {
                    android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_LONG).show()
                }
            }
            if (current != lastSeen) prefs.edit().putLong("last_seen_version", current).apply()
        }
        UpdateChecker.startCheck(this, false, false)

        if (!CrashLog.checked) {
            // runCatching swallows any exception thrown while starting the crash-log check; the
            // application context is captured before launching.
            runCatching {
                val appContext = applicationContext
                lifecycleScope.launch { appContext.showCrashLogDialogIfAny(this@MainActivity) }
            }
        }

        lifecycleScope.launch {
            // The app-wide screenshot policy comes with the user's own record (api/users/me).
            UserRepository.fetchUser()?.let { ScreenshotPolicyStore.INSTANCE.updateFrom(it) }
            applyScreenshotPolicy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null token removes every callback and message on mainHandler, so no banner or card
        // runnable fires after destroy.
        mainHandler.removeCallbacksAndMessages(null)
        socketListener?.close(); socketListener = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // If onCreate sent the user to login, no binding exists and the intent is not handled.
        if (::binding.isInitialized) handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Stops update polling while paused; onResume posts it again.
        UpdateChecker.mainHandler.removeCallbacks(UpdateChecker.pollTask)
    }

    override fun onResume() {
        super.onResume()
        // Skipped when onCreate built no UI or a logout is under way.
        if (!::binding.isInitialized || loggingOut) return
        // A token lost while the app was in the background leads to a logout with the
        // session-expired flag.
        if (!TokenManager.isLoggedIn()) {
            forceLogout(this, true)
            return
        }
        applyScreenshotPolicy()
        UpdateChecker.onHostResume(this)
        UpdateChecker.trackActivities(this)
        UpdateChecker.activityRef = WeakReference(this)
        // The task is removed before it is posted, so only one poll is pending, 300,000 ms (5
        // minutes) ahead.
        UpdateChecker.mainHandler.removeCallbacks(UpdateChecker.pollTask)
        UpdateChecker.mainHandler.postDelayed(UpdateChecker.pollTask, 300_000L)
        UpdateChecker.onActivityResumed(this)
        // Asks the socket to reconnect on every resume.
        SocketManager.reconnect()
    }

    fun applyScreenshotPolicy() {
        if (!::binding.isInitialized) return

        // A conversation override, when one is set, wins. Otherwise the general policy is chosen
        // by the admin flag. FLAG_SECURE blocks screenshots and screen recording of this window.
        val enabled = ScreenshotPolicyStore.conversationSecureOverride?.invoke() ?: ScreenshotPolicyStore.secureGeneral(TokenManager.isAdmin())
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return

        // The direct-message extra takes precedence over the group extra. Ids of 0 or below are
        // ignored, and the id extra is removed so the same intent does not open the chat again.
        val openContactId = intent.getIntExtra("open_dm_contact_id", -1)
        if (openContactId > 0) {
            val openContactName = intent.getStringExtra("open_dm_contact_name") ?: ""
            intent.removeExtra("open_dm_contact_id")
            openDirectMessage(openContactId, openContactName)
            return
        }

        val openGroupId = intent.getIntExtra("open_group_id", -1)
        if (openGroupId > 0) {
            // The groups tab is selected first, and the navigation is posted so it runs after the
            // tab switch has been handled.
            val openGroupName = intent.getStringExtra("open_group_name") ?: "Group"
            intent.removeExtra("open_group_id")
            val args = bundleOf("groupId" to openGroupId, "groupName" to openGroupName)
            if ((binding.content as BottomNavigationView).selectedItemId != R.id.groupsFragment) {
                (binding.content as BottomNavigationView).selectedItemId = R.id.groupsFragment
            }
            (binding.content as BottomNavigationView).post { navController.navigate(R.id.groupChatFragment, args) }
        }
    }

    /**
     * Opens the chat on top of the groups tab, following the same switch-then-post order as
     * handleIntent.
     */
    fun openDirectMessage(contactId: Int, contactUsername: String) {
        val args = bundleOf("contactId" to contactId, "contactUsername" to contactUsername)
        if ((binding.content as BottomNavigationView).selectedItemId != R.id.groupsFragment) {
            (binding.content as BottomNavigationView).selectedItemId = R.id.groupsFragment
        }
        (binding.content as BottomNavigationView).post { navController.navigate(R.id.chatFragment, args) }
    }

    companion object {
        const val INITIAL_STATE = 0
        /** How long the socket may stay down before the banner shows, and before the error card does. */
        const val BANNER_DELAY_MS = 3_000L
        const val CARD_DELAY_MS = 30_000L

        /**
         * Runs in this order: guard, disconnect the socket, wipe local data, then start login in a
         * cleared task and finish. A second call returns at the guard.
         */
        fun forceLogout(activity: MainActivity, isSessionExpired: Boolean = false) {
            if (activity.loggingOut) return
            activity.loggingOut = true
            SocketManager.disconnect()
            LocalData.wipe(activity.applicationContext, true)
            activity.startActivity(
                Intent(activity, LoginActivity::class.java)
                    .putExtra("com.plugin.extra.SESSION_EXPIRED", isSessionExpired)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            activity.finish()
        }
    }

    // Second names its callers use (first-commit names)
    fun renderConnectionState(state: ConnState?) = setConnBanner(state)

    /**
     * Delegates with no logic of its own.
     */
    fun syncUiForDestination() = applyScreenshotPolicy()
}

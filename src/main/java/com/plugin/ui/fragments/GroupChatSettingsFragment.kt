/*
 * Runs a group chat's settings screen, chiefly the message-retention period, who may post and the
 * public-link flag, with other rows either wired to helper listeners or showing a "coming soon"
 * toast. onViewCreated wires the rows and then starts two fetches in the view's lifecycle scope:
 * loadSettings fetches the settings and refreshSettings fetches the group, which holds the
 * members, the creator and the media limit. Both fetches finish in updateUi, so the order in which
 * they return does not matter. An edit changes a field, redraws the screen and calls saveSettings,
 * which sends all three values and then reloads. loadRequestCounter lets only the newest settings
 * load apply, and loadState decides whether edits are allowed. The alias members and the companion
 * object expose the same state and actions to the Java helpers in app.tasks.
 */
package com.plugin.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.binding.ClickListener
import app.tasks.GroupSettingsClickListener
import app.tasks.GroupSettingsRefreshTask
import app.tasks.RetentionStatus
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.plugin.R
import com.plugin.data.GroupApiClient
import com.plugin.data.GroupDto
import com.plugin.data.GroupMemberDto
import com.plugin.data.GroupRetentionRepo
import com.plugin.data.UserSession
import com.plugin.data.onSocketReconnected
import com.plugin.data.socketListen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import app.binding.FragmentGroupChatSettingsBinding

/**
 * Click handlers run on the main thread, and the coroutines use the view lifecycle scope, whose
 * dispatcher is the main one, so every mutable field below is read and written on that thread.
 */
class GroupChatSettingsFragment : Fragment() {

    var binding: FragmentGroupChatSettingsBinding? = null
    /**
     * Falls back to -1 when arguments are missing or lack the key, and onViewCreated then leaves
     * the screen. The JvmName on the getter avoids a JVM signature clash with the explicit
     * getGroupId() declared further down.
     */
    @get:JvmName("groupIdArg") val groupId: Int by lazy { arguments?.getInt("groupId", -1) ?: -1 }
    private val groupName: String by lazy { arguments?.getString("groupName").orEmpty() }
    /**
     * Because it is lazy, the user id is read once on first access; a later change to UserSession
     * is not seen by this screen.
     */
    val currentUserId: Int by lazy { UserSession.currentUserId }

    @JvmField
    var group: GroupDto? = null
    /**
     * updateUi handles five states, but in this class only loadSettings changes the value, moving
     * it between LOADING, OK and FAILED.
     */
    @JvmField
    var loadState = RetentionStatus.LOADING
    /**
     * Incremented by each loadSettings call; a finished request applies its result only if its
     * captured number still equals this counter.
     */
    var loadRequestCounter = 0
    @JvmField
    var selectedRetentionHours: Int? = null
    /**
     * The server's retention bounds; only updateUi reads them, to build the limit lines.
     */
    var lowerBoundHours: Int? = null
    var upperBoundHours: Int? = null
    @JvmField
    var isAdminOnly = false
    @JvmField
    var isPublic = false

    // Hours offered by the retention picker; 0 turns retention off.
    private val retentionOptions = listOf(0, 1, 24, 72, 168, 720)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = ClickListener.inflate(inflater, container, false)
        // The binding!! uses in onViewCreated rely on this assignment; between onDestroyView and
        // the next onCreateView the binding is null.
        return binding!!.root
    }

    /**
     * Clearing the binding makes late coroutine results skip their UI work, because updateUi and
     * updateRetentionText return early and isActiveFragment becomes false.
     */
    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a group id there is nothing to show.
        if (groupId == -1) {
            // Deferred with view.post so the back navigation runs after onViewCreated returns
            // rather than during it.
            view.post { popBackStackIfRoot() }
            return
        }
        binding!!.backButton.setOnClickListener { popBackStackIfRoot() }
        binding!!.groupNameText.text = groupName

        binding!!.retentionButton.setOnClickListener {                              // Message retention policy
            // The checks run in a fixed order: the group must be fetched (otherwise a toast and a
            // refetch), then the user must be the creator or an admin, and only then must the
            // settings be loaded.
            val g = requireGroup() ?: return@setOnClickListener
            if (!isCreator(g) && !isCurrentUserAdmin(g)) {
                showToastRes(R.string.group_admin_action_failed)
                return@setOnClickListener
            }
            if (!settingsLoaded()) return@setOnClickListener
            val ctx = context ?: return@setOnClickListener
            val labels = retentionOptions.map { formatRetention(ctx, it) }.toTypedArray()
            MaterialAlertDialogBuilder(ctx)
                .setItems(labels) { _, which ->
                    selectedRetentionHours = retentionOptions[which]
                    updateUi()
                    saveSettings()
                }
                .show()
        }
        // Tapping the loading text retries the group fetch; it stays visible after a failed fetch.
        binding!!.loadingText.setOnClickListener { refreshSettings() }
        binding!!.mediaRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) } // Photos and videos
        binding!!.addMemberRow.setOnClickListener {                                 // Add group member
            // The group id is passed under the same "groupId" key this screen reads from its own
            // arguments.
            NavHostFragment.findNavController(this).navigate(R.id.groupAddFragment, bundleOf("groupId" to groupId))
        }
        binding!!.transferAdminRow.setOnClickListener {                             // Transfer group admin
            val g = requireGroup() ?: return@setOnClickListener
            // Unlike the retention row, an admin who is not the creator gets the failure toast
            // here.
            if (isCreator(g)) showToastRes(R.string.group_functionality_soon)
            else showToastRes(R.string.group_admin_action_failed)
        }
        binding!!.exitGroupRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) } // Exit group
        binding!!.permissionsRow.setOnClickListener {                               // Who may post
            val g = requireGroup() ?: return@setOnClickListener
            if (!isCreator(g) && !isCurrentUserAdmin(g)) {
                showToastRes(R.string.group_admin_action_failed)
                return@setOnClickListener
            }
            if (!settingsLoaded()) return@setOnClickListener
            // The toggle is local until saveSettings finishes. If the save fails, the reload that
            // follows restores the server's value, provided the reload succeeds.
            isAdminOnly = !isAdminOnly
            updateUi()
            saveSettings()
        }
        binding!!.deleteGroupButton.setOnClickListener {
            val g = requireGroup() ?: return@setOnClickListener
            if (isCreator(g)) showToastRes(R.string.group_functionality_soon)
            else showToastRes(R.string.group_admin_action_failed)
        }

        binding!!.editNameRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) } // Edit group name
        binding!!.editBioRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) }  // Edit group bio
        binding!!.publicLinkRow.setOnClickListener {                                // Public link
            val g = requireGroup() ?: return@setOnClickListener
            if (!isCreator(g) && !isCurrentUserAdmin(g)) {
                showToastRes(R.string.group_admin_action_failed)
                return@setOnClickListener
            }
            if (!settingsLoaded()) return@setOnClickListener
            // This toggle does not call updateUi. The toast reports the new local value before the
            // save has finished.
            isPublic = !isPublic
            saveSettings()
            showToastRes(if (isPublic) R.string.group_public_link else R.string.group_public_link_disabled)
        }
        binding!!.mediaVisibilityRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) }
        binding!!.announcementsRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) } // Group announcements
        binding!!.rulesRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) }         // Manage group rules
        binding!!.adminsButton.setOnClickListener { showToastRes(R.string.group_functionality_soon) }
        binding!!.membersRow.setOnClickListener { showToastRes(R.string.group_functionality_soon) }
        binding!!.plugApprovalRow.setOnClickListener(GroupSettingsClickListener(this, 15))  // Plug requests: add or decline
        binding!!.pendingPlugsRow.setOnClickListener(GroupSettingsClickListener(this, 15))
        binding!!.plugbackPolicyRow.setOnClickListener(GroupSettingsClickListener(this, 5)) // Who approves plug-backs
        binding!!.personalLockRow.setOnClickListener(GroupSettingsClickListener(this, 14))  // Your lock

        // Reflect a retention change made from any other member's device.
        socketListen("group_retention_changed") { _ ->
            view.post { loadSettings() }
        }
        // Only the group is refetched after a reconnect; refreshSettings does not reload the
        // settings.
        onSocketReconnected { refreshSettings() }

        // The first updateUi shows the LOADING state. The two fetches then run concurrently, and
        // each one redraws the screen when it finishes.
        updateUi()
        loadSettings()
        refreshSettings()
    }

    private fun membersOf(g: GroupDto): List<GroupMemberDto> = g.members ?: emptyList()

    /**
     * Counts as admin only when the user's member entry has the exact role "admin". A missing
     * entry or a null member list gives false.
     */
    fun isCurrentUserAdmin(g: GroupDto): Boolean =
        membersOf(g).firstOrNull { it.id == currentUserId }?.role == "admin"

    /**
     * Compares only createdBy, so a creator who is missing from the member list still counts.
     */
    fun isCreator(g: GroupDto): Boolean = g.createdBy == currentUserId

    fun loadSettings() {
        // With no view, nothing loads and the counter is not bumped.
        val lifecycleScope = getLifecycleScope() ?: return
        val request = ++loadRequestCounter
        // When settings are already loaded, the state stays OK during a reload, so the screen
        // keeps its values instead of switching back to the loading text.
        if (loadState != RetentionStatus.OK) {
            loadState = RetentionStatus.LOADING
            updateUi()
        }
        lifecycleScope.launch {
            // invokeSafely turns any failure other than cancellation into null, so network and
            // parse errors end in the FAILED branch.
            val settings = invokeSafely { GroupApiClient.getSettings(groupId) }
            // A newer request has been started meanwhile; its result wins.
            if (request != loadRequestCounter) return@launch
            if (settings != null) {
                // Any permissions value other than "admins", null included, means members may
                // post; isPublic is true only for an explicit true.
                isAdminOnly = settings.permissions == "admins"
                isPublic = settings.isPublic == true
                // The group is replaced only when the response carries one; otherwise the group
                // from refreshSettings is kept.
                settings.group?.let { group = it }
                selectedRetentionHours = GroupRetentionRepo.normalize(settings.mediaTtlHours)
                lowerBoundHours = GroupRetentionRepo.normalize(settings.minRetentionHours)
                upperBoundHours = GroupRetentionRepo.normalize(settings.maxRetentionHours)
                loadState = RetentionStatus.OK
            } else {
                // On failure the retention and bounds are cleared, so stale numbers cannot appear
                // later. isAdminOnly and isPublic keep their old values, but updateUi hides the
                // permission text outside OK.
                selectedRetentionHours = null
                lowerBoundHours = null
                upperBoundHours = null
                loadState = RetentionStatus.FAILED
            }
            updateUi()
        }
    }

    /** Returns the loaded group, or tells the user it is still loading and reloads it. */
    fun requireGroup(): GroupDto? {
        // While the group is null, each call shows the toast and starts another fetch, so repeated
        // taps launch parallel requests.
        val g = group
        if (g == null) {
            showToast("Still loading this group's settings \u2014 one moment")
            refreshSettings()
        }
        return g
    }

    /** Whether the settings have loaded; otherwise tells the user and reloads them. */
    private fun settingsLoaded(): Boolean {
        // Only OK passes. LOADING, FAILED and the other states show the toast and start a settings
        // reload.
        if (loadState == RetentionStatus.OK) return true
        showToast("Still loading this group's settings \u2014 one moment")
        loadSettings()
        return false
    }

    fun updateRetentionText() {
        val binding = binding ?: return
        val ctx = context ?: return
        // The retention counts only when the settings are loaded. Without a group, or without a
        // media limit on it, the limit defaults to 24 hours.
        val hours = if (loadState == RetentionStatus.OK)
            GroupRetentionRepo.normalize(selectedRetentionHours) else null
        val mediaLimit = group?.mediaTtlHours ?: 24
        // Example: if normalize yields 1 and the group has no limit, then 1 < 24 and the short
        // explanation names the one-hour label. A value of 72 is not below 24, so the general
        // explanation is used.
        val limitedByProtocol = hours != null && hours < mediaLimit
        binding.retentionExplanationText.text = if (limitedByProtocol)
            ctx.getString(R.string.group_retention_explanation_short, formatRetention(ctx, hours))
        else ctx.getString(R.string.group_retention_explanation)
    }

    fun updateUi() {
        val binding = binding ?: return
        val ctx = context ?: return
        val retention = GroupRetentionRepo.normalize(selectedRetentionHours)
        // Red marks the FAILED, UNSUPPORTED and NOT_MEMBER states; LOADING and OK use indigo.
        val statusColor = ctx.getColor(
            if (loadState == RetentionStatus.FAILED ||
                loadState == RetentionStatus.UNSUPPORTED ||
                loadState == RetentionStatus.NOT_MEMBER) R.color.ai_red else R.color.ai_indigo
        )
        binding.retentionStatusText.setTextColor(statusColor)
        when (loadState) {
            RetentionStatus.LOADING -> {
                binding.retentionValueText.text = ctx.getString(R.string.group_retention_value_loading)
                binding.retentionStatusText.text = ctx.getString(R.string.group_retention_loading)
            }
            RetentionStatus.OK -> {
                binding.retentionValueText.text = formatRetention(ctx, retention)
                binding.retentionStatusText.text = if (retention != null)
                    ctx.getString(R.string.group_retention_current, formatRetention(ctx, retention))
                else ctx.getString(R.string.group_retention_not_set)
            }
            RetentionStatus.FAILED -> {
                binding.retentionValueText.text = ctx.getString(R.string.group_retention_value_unavailable)
                binding.retentionStatusText.text = ctx.getString(R.string.group_retention_failed)
            }
            RetentionStatus.UNSUPPORTED -> {
                binding.retentionValueText.text = ctx.getString(R.string.group_retention_value_unavailable)
                binding.retentionStatusText.text = ctx.getString(R.string.group_retention_unsupported)
            }
            RetentionStatus.NOT_MEMBER -> {
                binding.retentionValueText.text = ctx.getString(R.string.group_retention_value_unavailable)
                binding.retentionStatusText.text = ctx.getString(R.string.group_retention_not_member)
            }
        }
        var limits: String? = null
        if (loadState == RetentionStatus.OK) {
            val minimum = GroupRetentionRepo.normalize(lowerBoundHours)
            val maximum = GroupRetentionRepo.normalize(upperBoundHours)
            val lines = mutableListOf<String>()
            if (retention != null) {
                // Both flags test whether the bound is below the current retention. Example:
                // retention 168 with min 24 and max 72 adds a lower line for 24 and an upper line
                // for 72. If min and max are both 24, a single exact line is added instead.
                val enforceLower = minimum != null && minimum < retention
                val enforceUpper = maximum != null && maximum < retention
                if (enforceLower && enforceUpper && minimum == maximum) {
                    lines.add(ctx.getString(R.string.group_retention_exact_instruction, formatRetention(ctx, minimum)))
                } else {
                    if (enforceLower) {
                        lines.add(ctx.getString(R.string.group_retention_lower_instruction, formatRetention(ctx, minimum)))
                    }
                    if (enforceUpper) {
                        lines.add(ctx.getString(R.string.group_retention_upper_instruction, formatRetention(ctx, maximum)))
                    }
                }
            } else if (minimum != null && maximum != null && minimum == maximum) {
                lines.add(ctx.getString(R.string.group_retention_locked_instruction, formatRetention(ctx, minimum)))
            } else {
                if (minimum != null) lines.add(ctx.getString(R.string.group_retention_minimum_instruction, formatRetention(ctx, minimum)))
                if (maximum != null) lines.add(ctx.getString(R.string.group_retention_maximum_instruction, formatRetention(ctx, maximum)))
            }
            // A closing line is added only when some limit line exists. It names the current
            // retention, or uses the unknown-baseline text when the retention is null.
            if (lines.isNotEmpty()) {
                lines.add(
                    if (retention != null) {
                        ctx.getString(
                            R.string.group_retention_future_scope_instruction,
                            formatRetention(ctx, retention)
                        )
                    } else {
                        ctx.getString(R.string.group_retention_unknown_baseline)
                    }
                )
                limits = lines.joinToString("\n")
            }
        }
        // The limits text is hidden when the settings are not loaded or no limit line applies.
        binding.retentionLimitsText.text = limits ?: ""
        binding.retentionLimitsText.visibility = if (limits != null) View.VISIBLE else View.GONE
        if (loadState == RetentionStatus.OK) {
            binding.permissionsText.text = ctx.getString(if (isAdminOnly) R.string.group_permissions_admins else R.string.group_permissions_members)
            binding.permissionsText.visibility = View.VISIBLE
        } else binding.permissionsText.visibility = View.GONE
        // Called last because it reads loadState and group, which the same redraw depends on.
        updateRetentionText()
    }

    fun refreshSettings() {
        val lifecycleScope = getLifecycleScope() ?: return
        // The loading text appears only before the first group arrives. A later refresh does not
        // show it again.
        if (group == null) {
            binding?.loadingText?.let {
                it.visibility = View.VISIBLE
                it.text = getString(R.string.group_info_loading)
            }
        }
        lifecycleScope.launch {
            val fresh = invokeSafely { GroupApiClient.getGroup(groupId) }
            // A failed fetch keeps the previous group and leaves the loading text visible.
            if (fresh != null) {
                group = fresh
                binding?.loadingText?.visibility = View.GONE
            }
            // updateUi and GroupSettingsRefreshTask run whether or not the fetch succeeded, so the
            // task also runs with the old group or with none.
            updateUi()
            // The rows by role: plug requests and their count, the personal lock, the owner's rows.
            GroupSettingsRefreshTask(this@GroupChatSettingsFragment).run()
        }
    }

    private fun saveSettings() {
        // With no view, the save is skipped and the edited values stay local.
        val lifecycleScope = getLifecycleScope()
        if (lifecycleScope != null) {
            lifecycleScope.launch {
                val saved = invokeSafely {
                    // All three values are always sent together, so an edit to one of them also
                    // resends the current values of the other two.
                    GroupApiClient.updateSettings(groupId, selectedRetentionHours, isAdminOnly, isPublic)
                }
                // The result is reported, and then the settings are reloaded whatever the outcome,
                // so the local values give way to the server's values, or are cleared if the
                // reload fails.
                showResult(saved != null, "Settings saved")
                loadSettings()
            }
        }
    }

    fun formatRetention(ctx: Context, hours: Int?): String {
        // A null value is treated as 0, the "off" label. A value not in the fixed list becomes
        // days when it divides by 24, so 48 gives 2 days, and hours otherwise, so 36 gives 36
        // hours.
        return when (val value = GroupRetentionRepo.normalize(hours) ?: 0) {
            0 -> ctx.getString(R.string.group_retention_off)
            1 -> ctx.getString(R.string.group_retention_one_hour)
            24 -> ctx.getString(R.string.group_retention_one_day)
            72 -> ctx.getString(R.string.group_retention_three_days)
            168 -> ctx.getString(R.string.group_retention_one_week)
            720 -> ctx.getString(R.string.group_retention_one_month)
            else -> if (value % 24 == 0) ctx.getString(R.string.group_retention_days_label, value / 24) else ctx.getString(R.string.group_retention_hours_label, value)
        }
    }

    private fun popBackStackIfRoot() {
        val nav = try {
            // findNavController throws when the fragment is not hosted by a navigation host; the
            // method then does nothing.
            NavHostFragment.findNavController(this)
        } catch (ignored: Exception) {
            return
        }
        // Acts only while this screen is the current destination. It first tries to pop back to
        // the conversation, keeping that screen on the stack, and falls back to navigateUp when
        // the conversation is not on the back stack.
        if (nav.currentDestination?.id == R.id.groupChatSettingsFragment &&
            !nav.popBackStack(R.id.groupConversationFragment, false)
        ) {
            nav.navigateUp()
        }
    }

    fun showToastRes(resId: Int) {
        val ctx = context ?: return
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String) {
        val ctx = context ?: return
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }

    fun showResult(ok: Boolean, message: String) {
        // On failure the message argument is ignored and a fixed retry text is shown instead.
        showToast(if (!ok) "Failed \u2014 try again" else message)
    }

/**
 * viewLifecycleOwner throws when there is no view, so the view is checked first. Coroutines in
 * this scope are cancelled when the view is destroyed.
 */
fun getLifecycleScope(): LifecycleCoroutineScope? = if (view != null) viewLifecycleOwner.lifecycleScope else null

suspend fun <T> invokeSafely(block: suspend () -> T): T? = try {
block()
} catch (e: CancellationException) {
// Cancellation is rethrown so a cancelled coroutine stops instead of continuing as if the call had
// returned null.
throw e
} catch (ignored: Exception) {
null
}

    // Members the app/tasks helpers of this screen (its row actions) call under their own names.

    fun getGroupId(): Int = groupId

    /** Whether the screen is still shown, so a finished request may report to it. */
    val isActiveFragment: Boolean get() = isAdded && binding != null

    /** Whether a finished change may still be reported here (the screen is still shown). */
    fun canEdit(): Boolean = isActiveFragment

    fun showMessage(message: String) = showToast(message)

    /** [getLifecycleScope] under the name the ad and rename dialogs call. */
    fun getViewScope(): LifecycleCoroutineScope? = getLifecycleScope()

    /** Reloads the group (its members, roles and settings) after a change. */
    fun loadMembers() = refreshSettings()

    /** The title shown while the loaded group has no name: the name the screen was opened with. */
    val titleLazy: Lazy<String> = lazy { groupName }

    /** [titleLazy] under the name the settings row callbacks read (a field). */
    @JvmField
    val groupNameDelegate: Lazy<String> = titleLazy

    /** [getLifecycleScope] under the name the timer picker (DialogActionListener 6) calls. */
    fun lifecycleScopeOrNull(): LifecycleCoroutineScope? = getLifecycleScope()

    /** The group's id, as the personal-lock row reads it (PassphraseStore keys it by group). */
    fun getContactId(): Int = groupId

    fun isAdmin(g: GroupDto): Boolean = isCurrentUserAdmin(g)

    companion object {
        /** Read (and unused) by this screen's Java callbacks, as their compiled form left it. */
        const val defaultValue = 0
        const val settingsFlag = defaultValue

        /** The retention picker's hours (retentionOptions), read statically by GroupSettingsClickListener. */
        @JvmField
        val RETENTION_OPTIONS: List<Int> = listOf(0, 1, 24, 72, 168, 720)

        /** The group's members; a null list counts as empty (as membersOf). */
        @JvmStatic
        fun membersOrEmpty(g: GroupDto): List<GroupMemberDto> = g.members ?: emptyList()

        // Static wrappers that let Java callers reach the instance methods.
        @JvmStatic
        fun popBackStackIfRoot(fragment: GroupChatSettingsFragment) = fragment.popBackStackIfRoot()

        @JvmStatic
        fun showResult(fragment: GroupChatSettingsFragment, ok: Boolean, message: String) = fragment.showResult(ok, message)

        // Unlike the instance showToast(String), this static wrapper takes a string resource id
        // and forwards it to showToastRes.
        @JvmStatic
        fun showToast(fragment: GroupChatSettingsFragment, resId: Int) = fragment.showToastRes(resId)
    }
}

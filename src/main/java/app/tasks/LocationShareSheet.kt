/*
 * Builds a bottom sheet in code for location sharing. The user picks plugs, an interval and a
 * duration, starts a reveal and stops existing shares. selectedIds, peekHeight and maxHeight carry
 * the choices into startLocationSharing, which sets revealing and hands the request to
 * mapStartReveal. shares mirrors the server's sharingWith list: refreshRevealState reloads it, a
 * Stop click removes an entry and keeps it in pendingResult, and restorePending can put it back.
 * View references are dropped in onDestroyView, so every redraw starts with a null check.
 */
package app.tasks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.chat.ActionClickListener2
import app.location.LocationReporter
import app.map.AudienceUtils
import app.session2.DialogClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.plugin.R
import com.plugin.data.MapRepo
import com.plugin.data.RetrofitClient
import com.plugin.data.RevealRequest
import com.plugin.data.RevealShare
import com.plugin.data.UserDto
import kotlinx.coroutines.launch

/**
 * The "share my exact location" sheet (tag "loc_share"): pick plugs, how often the location is sent
 * and for how long, then start a reveal (mapStartReveal); below, the people it is shared with now,
 * each with Stop (ActionClickListener2 kind 1 -> mapStopReveal), and Stop all (DialogClickListener
 * kind 2 -> StopRevealsTask).
 */
class LocationShareSheet : BottomSheetDialogFragment() {

    /** Ids of the plugs ticked for the next reveal. */
    @JvmField val selectedIds = LinkedHashSet<Int>()
    /** The ticked plugs under the name the start path clears them by. */
    val revealTargets: MutableSet<Int> get() = selectedIds

    /** Chosen send interval in seconds (picker 0). */
    @JvmField var peekHeight: Int? = INTERVALS_SEC[1]
    /** Chosen sharing duration in seconds (picker 1). */
    @JvmField var maxHeight: Int? = DURATIONS_SEC[1]

    /**
     * The hooks IntFieldSetter (the pickers' setters, kinds 0 and 1) runs after setting peekHeight
     * or maxHeight. The picked row is marked by pickerRow's own click, so nothing more is due.
     */
    fun onFirstValueChanged() {}
    fun onSecondValueChanged() {}

    /** True while a start request is in flight. */
    @JvmField var revealing = false
    /** The share whose Stop is in flight and the row index it had, put back if the stop fails. */
    @JvmField var pendingResult: Pair<RevealShare, Int>? = null

    /**
     * The user's plugs from getMyPlugs. The list stays empty until the load returns, and also when
     * the load fails.
     */
    private var plugs: List<UserDto> = emptyList()
    /**
     * The current shares in display order; the index saved in pendingResult refers to this list.
     */
    private var shares: MutableList<RevealShare> = mutableListOf()
    /**
     * Null before onCreateView and after onDestroyView; every method that draws returns early or
     * skips when these are null.
     */
    private var plugList: LinearLayout? = null
    private var shareList: LinearLayout? = null
    private var summary: TextView? = null
    private var startButton: MaterialButton? = null
    private var stopAllButton: MaterialButton? = null

    /** Notification permission after a start (PermissionHelper.requestNotificationPermission). */
    @JvmField val notificationLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { LocationReporter.updateLocationRequests() }
    /** The same request under the name PermissionResultCallback launches it by. */
    @JvmField val permissionLauncher: ActivityResultLauncher<String> = notificationLauncher
    /** Location permission asked after a start; its result goes on to the notification permission. */
    @JvmField val locationLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { PermissionResultCallback(this, 1).onActivityResult(it) }
    /** Location permission asked before a start; a grant starts the reveal. */
    private val startLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { PermissionResultCallback(this, 0).onActivityResult(it) }

    /**
     * True only while the sheet is added and has a context, so asynchronous results can check it
     * before using resources.
     */
    val isAttached: Boolean get() = isAdded && context != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        // 16dp in pixels; for example, at density 2.0 the padding is 32 px.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        column.addView(heading(getString(R.string.share_sheet_title), 18f))
        column.addView(heading(getString(R.string.share_sheet_interval), 14f))
        column.addView(pickerRow(INTERVALS_SEC, { AudienceUtils.formatMinutes(ctx, it) }, { peekHeight }) { peekHeight = it })
        column.addView(heading(getString(R.string.share_sheet_duration), 14f))
        column.addView(pickerRow(DURATIONS_SEC, { durationLabel(it) }, { maxHeight }) { maxHeight = it })
        column.addView(heading(getString(R.string.share_sheet_people), 14f))
        plugList = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }.also { column.addView(it) }
        summary = TextView(ctx).also { column.addView(it) }
        startButton = MaterialButton(ctx).apply {
            text = getString(R.string.share_sheet_start)
            setOnClickListener { onStartClicked() }
        }.also { column.addView(it) }
        column.addView(heading(getString(R.string.share_sheet_sharing_with), 14f))
        shareList = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }.also { column.addView(it) }
        stopAllButton = MaterialButton(ctx).apply {
            text = getString(R.string.share_sheet_stop_all)
            setOnClickListener {
                AlertDialog.Builder(ctx)
                    .setMessage(R.string.share_sheet_stop_all_confirm)
                    .setPositiveButton(R.string.reveal_stop, DialogClickListener(2, this@LocationShareSheet))
                    .setNegativeButton(R.string.map_share_location_cancel, null)
                    .show()
            }
        }.also { column.addView(it) }
        // Wrapped in a ScrollView so the whole column scrolls when the lists grow long.
        return ScrollView(ctx).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle, so a plug load that returns after the view is destroyed is
        // dropped with it.
        viewLifecycleOwner.lifecycleScope.launch {
            plugs = try {
                // A failed response, a null body or an exception all leave an empty list.
                RetrofitClient.instance.getMyPlugs().takeIf { it.isSuccessful }?.body().orEmpty()
            } catch (e: Exception) {
                emptyList()
            }
            renderPlugs()
        }
        // Both calls run before the plugs arrive, so the plug list stays empty until the launch
        // above calls renderPlugs.
        refreshRevealState()
        refreshUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view; later redraws then return early
        // instead of touching dead views.
        plugList = null
        shareList = null
        summary = null
        startButton = null
        stopAllButton = null
    }

    private fun heading(text: String, size: Float) = TextView(requireContext()).apply {
        this.text = text
        textSize = size
        setPadding(0, (8 * resources.displayMetrics.density).toInt(), 0, 0)
    }

    private fun durationLabel(sec: Int): String =
        if (sec >= 3600) getString(R.string.reveal_duration_hours, sec / 3600)
        else getString(R.string.reveal_duration_minutes, sec / 60)

    /** One row of choices; the chosen one is drawn in full, the others faded. */
    private fun pickerRow(values: IntArray, label: (Int) -> String, current: () -> Int?, onPick: (Int) -> Unit): LinearLayout {
        val row = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
        for (v in values) {
            row.addView(TextView(requireContext()).apply {
                // The value is kept in the tag so that selectRow can match it without a separate
                // list of views.
                tag = v
                text = label(v)
                val p = (8 * resources.displayMetrics.density).toInt()
                setPadding(p, p, p, p)
                // current() is read after onPick, so the row marks what the field now holds. When
                // the field is null, the clicked value is marked.
                setOnClickListener { onPick(v); selectRow(row, current() ?: v) }
            })
        }
        selectRow(row, current() ?: values[0])
        return row
    }

    /** Marks the child of row whose tag is value as chosen. */
    fun selectRow(row: LinearLayout, value: Int) {
        for (i in 0 until row.childCount) {
            val child = row.getChildAt(i)
            // tag is Any?, so == compares with equals, and the boxed Int matches by value rather
            // than by identity.
            val on = child.tag == value
            child.alpha = if (on) 1f else 0.45f
            child.isSelected = on
        }
    }

    private fun renderPlugs() {
        val list = plugList ?: return
        // The list is rebuilt from scratch on each call, so repeated refreshUi calls never
        // duplicate rows.
        list.removeAllViews()
        for (user in plugs) {
            val row = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
            val check = TextView(requireContext()).apply { minWidth = (28 * resources.displayMetrics.density).toInt() }
            row.addView(check)
            // Shows the name, or "@username" when the name is missing or blank.
            row.addView(TextView(requireContext()).apply { text = user.name?.takeIf { it.isNotBlank() } ?: "@${user.username}" })
            row.setOnClickListener {
                // A toggle: remove returns false when the id was not ticked, and the id is then
                // added.
                if (!selectedIds.remove(user.id)) selectedIds.add(user.id)
                renderRow(this, user, row, check)
                updateSummary()
            }
            renderRow(this, user, row, check)
            list.addView(row)
        }
        updateSummary()
    }

    /** The count of ticked plugs; Start is usable with at least one and no start in flight. */
    fun updateSummary() {
        summary?.text = getString(R.string.share_sheet_selected, selectedIds.size)
        startButton?.isEnabled = selectedIds.isNotEmpty() && !revealing
    }

    private fun onStartClicked() {
        // Without a context the sheet is detached, and the click is ignored.
        val ctx = context ?: return
        if (selectedIds.isEmpty() || revealing) return
        // Either fine or coarse permission is enough to start at once; otherwise both are
        // requested together.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            startLocationSharing()
        } else {
            startLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    /** Sends the reveal for the ticked plugs with the chosen interval and duration. */
    fun startLocationSharing() {
        // The click guard is repeated because this method is also reached from the permission
        // result, after the state may have changed.
        if (selectedIds.isEmpty() || revealing) return
        // Set before the request, so Start stays disabled until resetRevealState clears it.
        revealing = true
        updateSummary()
        val request = RevealRequest(
            viewerIds = selectedIds.toList(),
            intervalSec = peekHeight ?: INTERVALS_SEC[1],
            durationSec = maxHeight ?: DURATIONS_SEC[1],
        )
        val startedAt = System.currentTimeMillis()
        // The fragment's lifecycleScope is used rather than the view's, so the request is not
        // cancelled when only the view is destroyed.
        lifecycleScope.launch { mapStartReveal(request, this@LocationShareSheet, startedAt) }
    }

    fun showMessage(message: String) {
        // Skipped when the sheet is detached, so late results after it closes show nothing.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun showError(message: String) = showMessage(message)

    /** After a failed start: the ticked plugs stay, and Start is usable again. */
    fun resetRevealState() {
        revealing = false
        updateSummary()
    }

    /** Reloads who the location is shared with, for the reporter and for this sheet's list. */
    fun refreshRevealState() {
        lifecycleScope.launch {
            val resp = try {
                // Any failure leaves the reporter and shares unchanged, but the list is still
                // redrawn below.
                MapRepo.api.reveals().takeIf { it.isSuccessful }?.body()
            } catch (e: Exception) {
                null
            }
            if (resp != null) {
                LocationReporter.onRevealSharesChanged(resp)
                shares = resp.sharingWith.toMutableList()
            }
            refreshUi()
        }
    }

    /** Puts back a share whose stop failed. */
    fun restorePending(share: RevealShare, index: Int) {
        pendingResult = null
        // Re-added only when no share for that user is present, so it is not duplicated after a
        // reload. The index is clamped to 0..size; for example, index 3 with two shares left
        // inserts at 2. Nothing is redrawn here; the share shows again at the next refreshUi.
        if (shares.none { it.userId == share.userId }) shares.add(index.coerceIn(0, shares.size), share)
    }

    /** Redraws the plugs' check marks, the shares list and the buttons from the current state. */
    fun refreshUi() {
        // Returns without drawing when the view is gone, while shares keeps its state for the next
        // view.
        val list = shareList ?: return
        val ctx = context ?: return
        renderPlugs()
        list.removeAllViews()
        shares.forEachIndexed { index, share ->
            val row = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
            row.addView(TextView(ctx).apply {
                text = share.label
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            })
            val stop = TextView(ctx).apply { text = getString(R.string.reveal_stop) }
            stop.setOnClickListener {
                // Saved and removed before the stop request is sent. index is the row's position
                // in the list as drawn.
                pendingResult = Pair(share, index)
                shares.remove(share)
                ActionClickListener2(stop, this, share, 1).onClick(stop)
            }
            row.addView(stop)
            list.addView(row)
        }
        // An empty list shows a placeholder line, and the Stop all button is hidden.
        if (shares.isEmpty()) list.addView(TextView(ctx).apply { text = getString(R.string.reveal_shares_empty) })
        stopAllButton?.visibility = if (shares.isEmpty()) View.GONE else View.VISIBLE
        updateSummary()
    }

    /** After Stop all. */
    fun updateUi() {
        // Cleared only when the reporter no longer shares; otherwise the current list is redrawn
        // as it is.
        if (!LocationReporter.isSharing()) shares.clear()
        refreshUi()
    }

    companion object {
        /** Read by the sheet's listeners to load this class; the values carry no meaning. */
        const val REQUEST_CODE = 0
        const val STABLE = 0

        /**
         * Values in seconds: 1, 5 and 15 minutes for the interval, and 15 minutes, 1 hour and 4
         * hours for the duration. Index 1 is the default for each.
         */
        @JvmField val INTERVALS_SEC = intArrayOf(60, 300, 900)
        @JvmField val DURATIONS_SEC = intArrayOf(900, 3600, 14400)

        /** A ticked plug shows a check mark. */
        @JvmStatic
        fun renderRow(sheet: LocationShareSheet, user: UserDto, row: LinearLayout, check: TextView) {
            // Read from selectedIds on every call, so the row is correct after any toggle or
            // reload.
            val on = user.id in sheet.selectedIds
            check.text = if (on) "\u2713" else ""
            row.isSelected = on
        }
    }
}

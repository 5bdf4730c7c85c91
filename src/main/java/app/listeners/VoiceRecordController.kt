/*
 * Drives press-and-hold voice recording from a button. bind must run first: it stores the
 * lifecycle owner, installs the touch listener and adds a lifecycle observer. startRecording
 * checks permission and device state, then creates a session through VoiceRecorderController's
 * shared statics. On success it swaps the surrounding controls for the recording overlay.
 * stopRecording and onRecordingFinished tear the overlay down and then call restartRecording,
 * which begins a new recording only when armed is set. updateTimer refreshes the overlay only
 * while holding is true.
 */
package app.listeners

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.views.VoiceBarBinding
import app.media.MediaHelper
import app.media2.AudioClip
import app.media2.AudioFocusListener
import app.media2.AudioMedia
import app.media2.AudioRecorder
import app.media2.RecordResult
import app.media2.RecorderCallbacks
import app.media2.RecorderStopObserver
import app.media2.RecorderTask
import app.media2.StartResult
import app.media2.VoicePlayer
import app.media2.VoiceRecorderController
import app.media2.SnapCacheKt.newSnapFile
import app.media2.SnapCacheKt.releaseFile
import app.media2.SnapCacheKt.trackFile
import app.overlay.OverlayTouchListener
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.plugin.PlugInApp
import com.plugin.R
import com.plugin.data.LocalData
import androidx.core.content.ContextCompat
import app.media2.StoryEventHandler

class VoiceRecordController(

    private val fragment: Fragment,

    @JvmField val permissionHelper: MicPermissionDialogHelper,

    @JvmField val button: ImageButton,

    val overlay: VoiceBarBinding,

    private val hiddenViews: List<View>,

    private val onStartCallback: () -> Unit,

    private val onCancelCallback: (AudioClip) -> Unit
) {
    /**
     * Set by bind. While it is null, startRecording returns after the permission check,
     * restartRecording does nothing, and onRecordingFinished discards the clip.
     */
    @JvmField var lifecycle: LifecycleOwner? = null

    /**
     * Read by restartRecording: while this is false, an armed restart is used up without starting
     * anything.
     */
    var recordingReady: Boolean = false

    // True from a successful start until the recording ends.
    @JvmField var holding: Boolean = false

    // When set, restartRecording() starts a new recording.
    var armed: Boolean = false

    private var pressStartTime: Long = 0L

    var dragDistance: Float = 0f

    /**
     * Reset to false each time the overlay is hidden.
     */
    var cancelVisible: Boolean = false

    // Snapshot of the original visibility for each hidden sibling so we can
    // restore the layout exactly after the overlay is dismissed.
    private val savedVisibility = HashMap<View, Int>()

    /**
     * Must be called before startRecording, or no recording can begin.
     */
    fun bind(owner: LifecycleOwner) {

        lifecycle = owner

        button.setOnTouchListener(
            OverlayTouchListener(1, this)
        )

        owner.lifecycle.addObserver(
            PlayerLifecycleObserver(
                this
            )
        )
    }

    fun startRecording(anchor: View) {
        val context = anchor.context

        val needsPermission =
            !VoiceRecorderController.hasRecordPermission(context)

        if (needsPermission) {

            permissionHelper.promptForMic()

            return
        }

        // With no bound owner, the call returns here without any feedback.
        val owner = lifecycle ?: return

        // Try to start a recording session; the result picks the UI below.
        val result = run {
            // A call from any other thread gets FAILED before touching the shared session state.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return@run StartResult.FAILED
            }

            // A leftover previous session also counts, so a new start needs both slots to be
            // empty.
            if ((VoiceRecorderController.currentSession != null) ||
                (VoiceRecorderController.previousSession != null)
            ) {
                return@run StartResult.BUSY
            }

            val appContext = context.applicationContext

            // Permission is checked again with the application context inside the start sequence,
            // and failure here maps to the permission-prompt branch below.
            if (!VoiceRecorderController.hasRecordPermission(appContext)) {
                return@run StartResult.NO_PERMISSION
            }

            // A screen that is not yet started, or already stopped, gets FAILED.
            if (owner.lifecycle.currentState < Lifecycle.State.STARTED) {
                return@run StartResult.FAILED
            }

            if (!PlugInApp.isReady) {
                return@run StartResult.FAILED
            }

            // The shared flag makes this registration happen only once while the flag stays set.
            if (!VoiceRecorderController.listenerRegistered) {
                VoiceRecorderController.listenerRegistered = true

                LocalData.register(
                    name = "p9_voice_recorder",
                    wiper = { StoryEventHandler.postHandler.invoke(it) }
                )
            }

            val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

            // Reading the mode can throw. Any failure, or a missing AudioManager, falls back to
            // MODE_NORMAL, which lets recording continue.
            val mode = if (audioManager != null) {
                try {
                    audioManager.mode
                } catch (e: Exception) {
                    AudioManager.MODE_NORMAL
                }
            } else {
                AudioManager.MODE_NORMAL
            }

            // Ringing, a phone call and a VoIP call all report IN_CALL.
            if ((mode == AudioManager.MODE_RINGTONE) ||
                (mode == AudioManager.MODE_IN_CALL) ||
                (mode == AudioManager.MODE_IN_COMMUNICATION)
            ) {
                return@run StartResult.IN_CALL
            }

            VoicePlayer.stopAll()

            // Failing to create the file aborts before anything is tracked or made current.
            val file = try {
                newSnapFile(appContext, "m4a")
            } catch (e: Exception) {
                return@run StartResult.FAILED
            }

            trackFile(file)

            val recorder = AudioRecorder(
                file,
                this,
                owner,
                SystemClock.elapsedRealtime(),
                audioManager,
                appContext
            )

            // Without an AudioManager, recording still starts, only with no focus request.
            if (audioManager != null) {
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                    .setOnAudioFocusChangeListener(
                        AudioFocusListener(recorder),
                        VoiceRecorderController.mainHandler
                    )
                    .build()

                val granted = try {
                    audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                } catch (e: Exception) {
                    false
                }

                // A refused request releases the file just created and reports the same outcome as
                // an active call.
                if (!granted) {
                    releaseFile(file)

                    return@run StartResult.IN_CALL
                }

                // The request is kept on the recorder only when focus was granted.
                recorder.focusRequest = request
            }

            val stopObserver = RecorderStopObserver(recorder)
            recorder.stopObserver = stopObserver

            // The session becomes current only after every check has passed.
            VoiceRecorderController.currentSession = recorder
            VoiceRecorderController.recordingState.value = true

            // A failure to add the observer is ignored, because the session is already current at
            // this point.
            try {
                owner.lifecycle.addObserver(stopObserver)
            } catch (e: Exception) {
            }

            (VoiceRecorderController.workHandler.value as android.os.Handler).post(RecorderTask(recorder, 1))

            val handler = VoiceRecorderController.mainHandler
            // Removing first leaves a single queued tick, even if one from an earlier session is
            // still pending. The first tick runs 100 ms later.
            handler.removeCallbacks(VoiceRecorderController.tickRunnable)
            handler.postDelayed(VoiceRecorderController.tickRunnable, 100L)

            StartResult.STARTED
        }

        // Branches follow the declaration order of StartResult.
        when (result.ordinal) {

            // Ordinal 0 shows the recording UI. Each hidden view's visibility is saved before it
            // is set to GONE, so hideOverlay can restore exactly what was there.
            0 -> {
                holding = true

                // Hide the surrounding controls and remember their visibility.
                savedVisibility.clear()

                for (view in hiddenViews) {
                    savedVisibility[view] = view.visibility
                    view.visibility = View.GONE
                }

                // Every overlay field is reset, so leftovers from a previous recording, such as a
                // visible warning or a dragged slide hint, do not carry over.
                overlay.apply {
                    timerView.text = MediaHelper.formatMillis(0L)
                    warningView.visibility = View.GONE
                    dotView.alpha = 1f
                    slideView.translationX = 0f
                    slideView.setText(R.string.hint_swipe_left_to_cancel)

                    slideView.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.font_name_tertiary
                        )
                    )

                    root.visibility = View.VISIBLE
                }

                try {
                    anchor.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                } catch (e: Exception) {
                }
            }

            // Ordinal 1 shows the mic permission prompt again.
            1 -> {
                permissionHelper.promptForMic()
            }

            // Ordinals 2 to 4 only show a short toast and leave the UI state unchanged.
            2 -> {

                context.applicationContext?.let {

                    Toast.makeText(it, 2131887521, 0).show()
                }
            }

            3 -> {

                context.applicationContext?.let {

                    Toast.makeText(it, 2131887531, 0).show()
                }
            }

            4 -> {

                context.applicationContext?.let {

                    Toast.makeText(it, 2131887548, 0).show()
                }
            }
        }
    }

    /**
     * Restores each saved sibling visibility, then clears the map so the next start takes a fresh
     * snapshot.
     */
    private fun hideOverlay() {
        overlay.root.visibility = View.GONE
        overlay.slideView.translationX = 0f

        for ((view, visibility) in savedVisibility)

            view.visibility = visibility

        savedVisibility.clear()
        cancelVisible = false
    }

    /**
     * Ends the UI side of a recording and turns the RecordResult into feedback. Ordinal 0, and any
     * ordinal not listed, gives no toast.
     */
    fun stopRecording(result: RecordResult) {

        holding = false
        button.isPressed = false

        hideOverlay()

        val context = fragment.context ?: button.context

        // Branches follow the declaration order of RecordResult.
        when (result.ordinal) {

            1 -> {

                context.applicationContext?.let {

                    Toast.makeText(it, 2131887530, 0).show()
                }
            }

            // Ordinals 2 and 3 share the too-short feedback along with a long-press haptic.
            2, 3 -> {

                try {
                    button.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                } catch (e: Exception) {
                }

                context.applicationContext?.let {

                    Toast.makeText(it, R.string.toast_message_too_short, 0).show()
                }
            }

            4 -> {

                context.applicationContext?.let {

                    Toast.makeText(it, 2131887548, 0).show()
                }
            }
        }

        // LEFT disarms, so no restart follows. Any other result calls restartRecording, which
        // still does nothing unless armed is true.
        if (result == RecordResult.LEFT) {
            armed = false
        } else {
            restartRecording()
        }
    }

    fun onRecordingFinished(clip: AudioClip) {

        holding = false
        button.isPressed = false

        hideOverlay()

        // A detached fragment, a missing view or a missing bind leads to the clip's file being
        // released and the too-short toast shown, instead of passing the clip on.
        if ((!fragment.isAdded) || (fragment.view == null) || (lifecycle == null)) {

            releaseFile(clip.file)

            val context = fragment.context ?: button.context

            context.applicationContext?.let {

                Toast.makeText(it, R.string.toast_message_too_short, 0).show()
            }

            armed = false

            return
        }

        // A kept clip is handed to onCancelCallback, and then restartRecording runs.
        onCancelCallback(clip)

        restartRecording()
    }

    fun updateTimer(elapsedMs: Long) {

        // Ticks that arrive after the recording has ended leave the overlay untouched.
        if (!holding) {
            return
        }

        overlay.timerView.text = MediaHelper.formatMillis(elapsedMs)

        // The phase flips every 500 ms. For example, 0 to 499 ms gives phase 0 (dot fully opaque)
        // and 500 to 999 ms gives phase 1 (alpha 0.3).
        val blinkPhase = (elapsedMs / 500L) % 2

        overlay.dotView.alpha = (if (blinkPhase == 0L) 1f else 0.3f)

        // From 290,000 ms, a countdown toward 300,000 ms is shown, rounded up by adding 999 ms.
        // Example: at 295,500 ms, remaining is 4,500 + 999 = 5,499 ms. Past 300,000 ms,
        // coerceAtLeast keeps it at 999.
        if (elapsedMs >= 290_000L) {

            val remaining = (300_000L - elapsedMs)
                .coerceAtLeast(0L) + 999L

            val warningView = overlay.warningView

            warningView.text = overlay.root.context.getString(
                R.string.fmt_voice_auto_stop,
                MediaHelper.formatMillis(remaining)
            )

            warningView.visibility = View.VISIBLE

            warningView.alpha = (if (blinkPhase == 0L) 1f else 0.45f)
        }
    }

    fun restartRecording() {

        if (!armed) {
            return
        }

        // Armed is cleared before the readiness checks, so a failed check still uses up the one
        // restart.
        armed = false

        if (
            !recordingReady ||
            (lifecycle == null) ||
            !fragment.isAdded ||
            (fragment.view == null)
        ) {
            return
        }

        val view = button

        // The button is marked pressed before starting, matching how a held press looks.
        view.isPressed = true

        pressStartTime = SystemClock.uptimeMillis()

        startRecording(view)
    }
}

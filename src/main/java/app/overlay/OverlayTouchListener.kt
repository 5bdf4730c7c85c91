/*
 * Maps each touch phase onto the shared recorder. A press either starts a recording or arms the
 * controller while a previous session is still open. Moves drag the slide view, and a release or
 * cancel clears the ready and armed flags. All per-gesture flags live on the controller; this
 * listener keeps only downX.
 */
package app.overlay

import android.annotation.SuppressLint
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import app.listeners.VoiceRecordController
import app.media2.RecordResult
import app.media2.VoiceRecorderController

/**
 * Touch listener whose work is chosen by the kind. Kind 1 is hold-to-record on the voice button
 * of a [VoiceRecordController]: pressing starts a recording, sliding left past the threshold
 * cancels it, and lifting the finger finishes it.
 */
class OverlayTouchListener(private val kind: Int, private val target: Any) : View.OnTouchListener {

    // Raw x of the finger when it went down.
    private var downX = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Other kinds leave the event to the view's own handling.
        if (kind != 1) return false
        val controller = target as VoiceRecordController
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.isPressed = true
                // Raw x is relative to the screen, so translating the slide view does not change
                // the measured distance.
                downX = event.rawX
                controller.dragDistance = 0f
                controller.recordingReady = true
                // A recording still being finished makes a new start BUSY: the press is kept armed
                // and the controller restarts when that recording's result arrives.
                if (VoiceRecorderController.currentSession != null ||
                    VoiceRecorderController.previousSession != null
                ) {
                    controller.armed = true
                } else {
                    controller.startRecording(view)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (!controller.holding) return true
                // dx is never positive, so sliding right shows no offset; dragDistance holds the
                // leftward distance in pixels.
                val dx = (event.rawX - downX).coerceAtMost(0f)
                controller.dragDistance = -dx
                controller.overlay.slideView.translationX = dx
                // For example, 120 dp at density 2.0 is 240 px, so the cancel fires once the
                // finger is 240 px left of where it went down.
                val threshold = CANCEL_DP * view.resources.displayMetrics.density
                // cancelVisible makes the cancel fire only once, even as move events keep
                // arriving.
                if (-dx >= threshold && !controller.cancelVisible) {
                    controller.cancelVisible = true
                    controller.recordingReady = false
                    controller.armed = false
                    // A failure in haptic feedback is ignored, so it cannot stop the cancel below.
                    try {
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    } catch (e: Exception) {
                    }
                    VoiceRecorderController.stop(RecordResult.LEFT)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.isPressed = false
                controller.recordingReady = false
                controller.armed = false
                val session = VoiceRecorderController.currentSession
                // Nothing is finished or stopped unless the controller is holding and a session is
                // running.
                if (controller.holding && session != null) {
                    // Lifting the finger keeps the note; a cancelled gesture drops it.
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        VoiceRecorderController.finish(session)
                    } else {
                        VoiceRecorderController.stop(RecordResult.LEFT)
                    }
                }
            }
        }
        // Returning true for every kind-1 event keeps the rest of the gesture coming to this
        // listener.
        return true
    }

    private companion object {
        // How far left, in dp, the finger slides to cancel.
        const val CANCEL_DP = 120f
    }
}

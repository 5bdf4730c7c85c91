package app.listeners

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.media2.AudioClip
import app.views.VoiceBarBinding

/**
 * The hold-to-record controller as ChatFragment builds it, under the argument names it gives:
 * [backPressHandler] is the microphone permission helper, [sendButton] the button held to record,
 * [voiceBar] the recording bar, [composerViews] the views hidden while recording,
 * [onComposerReset] what runs when a recording starts, and [onRecorded] what gets the finished clip.
 */
fun VoiceRecordController(
    fragment: Fragment,
    backPressHandler: MicPermissionDialogHelper,
    sendButton: ImageButton,
    voiceBar: VoiceBarBinding,
    composerViews: List<View>,
    onComposerReset: () -> Any?,
    onRecorded: (AudioClip) -> Unit,
): VoiceRecordController =
    VoiceRecordController(fragment, backPressHandler, sendButton, voiceBar, composerViews, { onComposerReset() }, onRecorded)

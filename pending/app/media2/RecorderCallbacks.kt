package app.media2

import android.content.Context

/**
 * The voice recorder's hooks into the rest of the app.
 */
object RecorderCallbacks {

    /**
     * LocalData's wiper for the recorder: a recording in progress is stopped as LEFT, which
     * releases its file. Safe from any thread, since stop posts itself to the main thread.
     */
    @JvmField
    val cacheListener: (Context) -> Unit = { VoiceRecorderController.stop(RecordResult.LEFT) }
}

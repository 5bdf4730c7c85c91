/*
 * Runs one shared MediaPlayer for voice clips keyed by a source id, and keeps per-key playback
 * positions, failure flags and a size-bounded cache of local files. toggle drives the flow: it
 * saves and stops any current clip, marks the new key LOADING and starts a VoiceLoadJob, after
 * which onLoaded hands the file to startPlayer for asynchronous preparation. pause and resume move
 * between PLAYING and PAUSED and take or give back audio focus. The fields are plain,
 * unsynchronized state; the scope and handler both run on the main thread, and the work sent to
 * the IO dispatcher only deletes files. After most changes, notifyListeners lets observers read
 * status again.
 */
package app.media2

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.plugin.data.LocalData
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleOwner
import emoji.support.PollTask

object VoicePlayer {

    @JvmField
    var refCount = 0
    /**
     * Guards the LocalData registration that both attach and toggle perform, so clear is
     * registered under its key only once.
     */
    var registered = false

    @JvmStatic
    fun attach(owner: LifecycleOwner) {
        if (!registered) {
            registered = true
            LocalData.register("p9_voice_player") { clear() }
        }
        // Unlike toggle, attach also counts callers and adds a new observer on each call, so
        // attaching twice to one owner adds two observers.
        refCount++
        owner.lifecycle.addObserver(LifecycleCleanupObserver())
    }

    @JvmField
    val SPEEDS = floatArrayOf(1.0f, 1.5f, 2.0f)

    @JvmField
    val handler = Handler(Looper.getMainLooper())
    var appContext: Context? = null
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Copy-on-write, so a listener can add or remove listeners while notifyListeners is iterating.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<() -> Unit>()
    /**
     * Last known position in milliseconds per source id; it survives stop, so an idle clip still
     * reports where it left off.
     */
    @JvmField
    val positions = HashMap<String, Long>()
    /**
     * True means the attempt failed and is retried on the next toggle (status ERROR); false means
     * unplayable, and toggle refuses it (status UNPLAYABLE).
     */
    val failures = HashMap<String, Boolean>()

    // Access-ordered, so iteration starts with the least recently used file.
    @JvmField
    val cache = LinkedHashMap<String, File>(16, 0.75f, true)
    /**
     * putCache evicts while either limit is exceeded, so 17 files or 49 MiB is enough to trigger
     * it.
     */
    private const val MAX_CACHE_BYTES = 48L * 1024 * 1024
    private const val MAX_CACHE_FILES = 16

    @JvmField
    var player: MediaPlayer? = null
    @JvmField
    var currentKey: String? = null
    @JvmField
    var state = PlayerState.IDLE
    @JvmField
    var prepared = false
    @JvmField
    var cacheFile: File? = null
    var loadJob: Job? = null
    @JvmField
    var startPosition = 0L
    @JvmField
    var speed = 1.0f
    /**
     * Speed last set on the current player; resume compares it with speed to decide whether
     * applySpeed must run again.
     */
    var appliedSpeed = 1.0f
    var focusRequest: AudioFocusRequest? = null
    @JvmField
    var focusLost = false

    val progressTicker = PollTask(3)

    @JvmStatic
    fun cachedFile(source: VoiceSource): File? {
        // A read on the access-ordered map counts as a use, so a hit also moves the file away from
        // eviction.
        val file = cache[source.id] ?: return null
        // A file whose length differs from source.file.size is dropped from the cache and deleted
        // off the main thread.
        if (file.exists() && file.length() == source.file.size) return file
        val stale = cache.remove(source.id)
        if (stale != null) scope.launch(Dispatchers.IO) { stale.delete() }
        return null
    }

    @JvmStatic
    fun clear() {
        stop()
        // The copy is taken before clearing because the IO coroutine runs later, when the live map
        // is already empty.
        val files = ArrayList(cache.values)
        cache.clear()
        positions.clear()
        failures.clear()
        if (files.isNotEmpty()) scope.launch(Dispatchers.IO) { files.forEach { it.delete() } }
        notifyListeners()
    }

    @JvmStatic
    fun stop() {
        loadJob?.cancel(null)
        loadJob = null
        handler.removeCallbacks(progressTicker)
        val p = player
        if (p != null) {
            try {
                // Listeners are detached before stop and release so the released player cannot
                // call back into this object.
                p.setOnPreparedListener(null)
                p.setOnCompletionListener(null)
                p.setOnErrorListener(null)
            } catch (e: Exception) {
            }
            try { p.stop() } catch (e: Exception) {}
            try { p.release() } catch (e: Exception) {}
        }
        player = null
        prepared = false
        startPosition = 0L
        val oldFile = cacheFile
        cacheFile = null
        if (oldFile != null) scope.launch(Dispatchers.IO) { oldFile.delete() }
        val request = focusRequest
        if (request != null) {
            focusRequest = null
            try {
                ((appContext?.getSystemService("audio")) as? AudioManager)?.abandonAudioFocusRequest(request)
            } catch (e: Exception) {
            }
        }
        // stop does not notify listeners; its callers do that after their own changes.
        focusLost = false
        currentKey = null
        state = PlayerState.IDLE
    }

    @JvmStatic
    fun putCache(key: String, file: File) {
        val previous = cache.remove(key)
        // File equality compares paths, so putting the same path again keeps it on disk.
        if (previous != null && previous != file) {
            scope.launch(Dispatchers.IO) { previous.delete() }
        }
        cache[key] = file

        var totalBytes = 0L
        for (cached in cache.values) totalBytes += cached.length()
        val iterator = cache.entries.iterator()
        // Iteration starts at the least recently used entry. For example, 16 files of 40 MiB plus
        // a new 10 MiB file gives 17 files and 50 MiB; dropping a 3 MiB eldest leaves 16 files and
        // 47 MiB, and the loop stops. The new key is skipped, so it is never evicted, even if it
        // alone exceeds the byte limit.
        while ((cache.size > MAX_CACHE_FILES || totalBytes > MAX_CACHE_BYTES) && iterator.hasNext()) {
            val eldest = iterator.next()
            if (eldest.key == key) continue
            totalBytes -= eldest.value.length()
            val eldestFile = eldest.value
            iterator.remove()
            scope.launch(Dispatchers.IO) { eldestFile.delete() }
        }
    }

    @JvmStatic
    fun applySpeed(player: MediaPlayer) {
        try {
            val params = player.playbackParams
            player.playbackParams = params.setSpeed(speed)
            // appliedSpeed changes only on success, so a later resume tries again.
            appliedSpeed = speed
        } catch (e: Exception) {
            Log.w("VoicePlayer", "speed not supported: " + e.javaClass.simpleName)
        }
    }

    @JvmStatic
    fun notifyListeners() {
        for (listener in listeners) {
            try { listener.invoke() } catch (e: Exception) { Log.w("VoicePlayer", "listener failed: " + e.javaClass.simpleName) }
        }
    }

    @JvmStatic
    fun pause(lost: Boolean) {
        val p = player ?: return
        // Only a playing clip pauses; its position is saved so status still reports it after the
        // player is gone.
        if (state != PlayerState.PLAYING) return
        try { p.pause() } catch (e: Exception) {}
        state = PlayerState.PAUSED
        val key = currentKey
        if (key != null) {
            val pos = try { p.currentPosition.toLong() } catch (e: Exception) { null }
            if (pos != null) positions[key] = pos
        }
        handler.removeCallbacks(progressTicker)
        // A focus loss keeps focusRequest so resume reuses it, while a user pause gives focus back
        // at once.
        focusLost = lost
        if (!lost) {
            val request = focusRequest
            if (request != null) {
                focusRequest = null
                try {
                    val am = appContext?.getSystemService("audio") as? AudioManager
                    am?.abandonAudioFocusRequest(request)
                } catch (e: Exception) {}
            }
        }
        notifyListeners()
    }

    @JvmStatic
    fun resume() {
        val p = player ?: return
        // Resuming needs a prepared player, so a clip still loading cannot start here.
        if (!prepared || state != PlayerState.PAUSED) return
        focusLost = false
        val am = appContext?.getSystemService("audio") as? AudioManager
        if (am != null) {
            // The request is built once and reused until it is abandoned or denied. Without an
            // AudioManager, playback starts with no focus request.
            val request = focusRequest ?: AudioFocusRequest.Builder(2)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(1).setContentType(1).build())
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(AudioFocusListener2(), handler)
                .build()
                .also { focusRequest = it }
            val granted = try {
                am.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            } catch (e: Exception) {
                false
            }
            // On denial the clip stays PAUSED, and the request is dropped so the next resume
            // builds a fresh one.
            if (!granted) {
                focusRequest = null
                notifyListeners()
                return
            }
        }
        try {
            p.start()
            if (speed != appliedSpeed) applySpeed(p)
            state = PlayerState.PLAYING
        } catch (e: Exception) {
            // A start failure marks the key retryable, and markFailed stops the player and
            // notifies.
            val key = currentKey ?: return
            markFailed(key, true)
            return
        }
        handler.removeCallbacks(progressTicker)
        // Ticks begin 100 ms later; removing first keeps only one tick pending.
        handler.postDelayed(progressTicker, 100L)
        notifyListeners()
    }

    @JvmStatic
    fun markFailed(key: String, playable: Boolean) {
        // Only the current clip is stopped; marking another key leaves playback alone.
        if (currentKey == key) stop()
        failures[key] = playable
        positions.remove(key)
        notifyListeners()
    }

    fun startPlayer(key: String, file: File) {
        val p = MediaPlayer()
        player = p
        // A new player runs at normal speed, so resume's comparison applies speed whenever it
        // differs from 1.
        appliedSpeed = 1f
        try {
            p.setAudioAttributes(AudioAttributes.Builder().setUsage(1).setContentType(1).build())
            // MediaPlayer allows the descriptor to be closed once setDataSource returns, so the
            // stream is closed right away.
            FileInputStream(file).use { p.setDataSource(it.fd) }
            p.setOnPreparedListener(KeyPreparedListener(key))
            p.setOnCompletionListener(CompletionListener(1, key))
            p.setOnErrorListener(ErrorListener(1, key))
            p.prepareAsync()
        } catch (e: Exception) {
            Log.w("VoicePlayer", "player failed: " + e.javaClass.simpleName)
            // markFailed stops this player because currentKey already equals key.
            markFailed(key, true)
        }
    }

    @JvmStatic
    fun savePosition() {
        val key = currentKey ?: return
        if (prepared && (state == PlayerState.PLAYING || state == PlayerState.PAUSED)) {
            val pos = try { player?.currentPosition?.toLong() } catch (e: Exception) { null }
            // Only positive positions are stored, so a clip stopped at 0 keeps its earlier saved
            // position.
            if (pos != null && pos > 0L) positions[key] = pos
        }
        stop()
        notifyListeners()
    }

    @JvmStatic
    fun status(env: VoiceSource): PlaybackStatus {
        val key = env.id
        if (key == currentKey) {
            // While prepared, the player's own duration wins over the source's.
            val duration = if (prepared && startPosition > 0L) startPosition else env.duration
            val position = if (prepared && (state == PlayerState.PLAYING || state == PlayerState.PAUSED)) {
                val pos = try { player?.currentPosition?.toLong() } catch (e: Exception) { null }
                // The live player position wins, then the saved one, then 0.
                pos ?: positions[key] ?: 0L
            } else {
                positions[key] ?: 0L
            }
            // Clamping uses max(duration, 0), so a source with duration -1 reports position 0.
            return PlaybackStatus(state, position.coerceIn(0L, max(duration, 0L)), duration)
        }
        val failed = failures[key]
        if (failed != null) {
            // Failed keys always report position 0, whatever position was saved.
            return PlaybackStatus(if (failed) PlayerState.ERROR else PlayerState.UNPLAYABLE, 0L, env.duration)
        }
        return PlaybackStatus(
            PlayerState.IDLE,
            (positions[key] ?: 0L).coerceIn(0L, max(env.duration, 0L)),
            env.duration
        )
    }

    @JvmStatic
    fun toggle(context: Context, source: VoiceSource) {
        if (!registered) {
            registered = true
            LocalData.register("p9_voice_player") { clear() }
        }
        if (appContext == null) {
            appContext = context.applicationContext
        }
        val key = source.id
        if (key == currentKey) {
            when (state) {
                // Tapping a loading clip cancels its load and returns it to IDLE.
                PlayerState.LOADING -> savePosition()
                PlayerState.PLAYING -> pause(false)
                PlayerState.PAUSED -> resume()
                else -> {}
            }
            return
        }
        // A voice marked as unplayable is not tried again.
        if (failures[key] == false) return
        // The previous clip's position is saved before its player is released.
        savePosition()
        // A retryable failure is cleared so the new attempt starts clean.
        failures.remove(key)
        currentKey = key
        state = PlayerState.LOADING
        prepared = false
        startPosition = 0L
        notifyListeners()
        loadJob = scope.launch {
            VoiceLoadJob(source, key, appContext ?: context.applicationContext).run(this)
        }
    }

    // Second names its callers use (first-commit names)
    @JvmStatic
    fun updateProgress() = notifyListeners()
    @JvmStatic
    fun play(context: Context, source: AudioMedia) = toggle(context, source)

    @JvmStatic
    fun stateOf(env: AudioMedia) = status(env)

    /**
     * stopAll saves the current position before stopping, unlike stop.
     */
    @JvmStatic
    fun stopAll() = savePosition()

    fun onLoaded(key: String, file: File) = startPlayer(key, file)

    // Second names its callers use (first-commit names): AdminInspectClickListener's class-touching read
    @JvmField
    val amplitudes = SPEEDS
}

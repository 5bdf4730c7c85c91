/*
 * Application entry point that prepares process-wide state once per process start. It installs a
 * crash handler, initialises the stores, notification channels, crypto and location helpers, and
 * registers for network changes. It then starts background initialisation on the IO dispatcher.
 * For snap views, stories and session refresh, the socket and local-data listeners are wired up
 * only once, guarded by each subsystem's atomic started flag. Finally it loads the osmdroid map
 * configuration.
 */
package com.plugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.app.Application
import android.net.ConnectivityManager
import android.util.Log
import app.bubble.BubbleManager
import app.crash.CrashLog
import com.plugin.data.DmLocalStore
import com.plugin.data.LocalData
import com.plugin.data.NotificationPrefs
import com.plugin.data.PassphraseStore
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import app.crash.CrashHandler
import kotlinx.coroutines.Dispatchers
import app.image.NotificationHelper
import app.context.CryptoPipelines
import app.location.LocationReporter
import app.media2.SnapViewTracker
import app.media2.StoryEventHandler
import app.media2.StoryRepository
import network.NetworkReconnectCallback
import org.osmdroid.config.Configuration
import app.session.BubbleLifecycleCallbacks
import app.session.InitCoroutine
import app.session.ReportHandler
import app.session.SessionRefresher

class PlugInApp : Application() {

    companion object {
        @JvmField
        @Volatile var initialized = false

        // Second names its callers use (first-commit names)
        val isActive get() = initialized
        val isReady get() = initialized
    }

    override fun onCreate() {
        super.onCreate()
        // The previous default handler is passed into CrashHandler, and the installed flag stops a
        // later onCreate from wrapping it again. Any failure here is swallowed so that startup
        // continues.
        try {
            if (!CrashLog.installed) {
                CrashLog.dir = applicationContext.filesDir
                val default = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler(default))
                CrashLog.installed = true
            }
        } catch (e: Throwable) {}
        TokenManager.init(this)
        NotificationPrefs.init(this)
        DmLocalStore.init(this)
        PassphraseStore.init(this)

        // Channels are created only while NotificationHelper has no appContext yet.
        if (NotificationHelper.appContext == null) {
            NotificationHelper.createNotificationChannels(applicationContext)
        }
        CryptoPipelines.init(this)
        BubbleManager.appContext = applicationContext
        registerActivityLifecycleCallbacks(BubbleLifecycleCallbacks())
        LocationReporter.init(this)
        // Registration can throw, for example when the network-state permission is missing. The
        // failure is only logged, and startup goes on without reconnect callbacks.
        try {
            val cm = getSystemService(ConnectivityManager::class.java)
            cm?.registerDefaultNetworkCallback(NetworkReconnectCallback())
        } catch (e: Exception) {
            Log.w("PlugInApp", "Network callback unavailable", e)
        }
        val appContext = applicationContext
        val currentTimeMillis = System.currentTimeMillis()
        // GlobalScope ties this work to no lifecycle, so it runs concurrently with the rest of
        // onCreate and carries the start time as a timestamp.
        GlobalScope.launch(Dispatchers.IO, block = InitCoroutine(appContext, currentTimeMillis, null) as suspend CoroutineScope.() -> Unit)

        // Each subsystem below registers its socket and local-data listeners only once
        val snapContext = appContext.applicationContext
        // compareAndSet lets only the first caller register listeners, so repeated onCreate calls
        // cannot add duplicate handlers.
        if (SnapViewTracker.started.compareAndSet(false, true)) {
            try {
                // If listen throws, the exception is dropped, but the LocalData registration below
                // still runs.
                SocketManager.listen("connect") { SnapViewTracker.requestFlush(snapContext) }
            } catch (e: Exception) {}
            LocalData.register("p41c_snap_views", true) { StoryEventHandler.clearUserPrefs.invoke(it) }
        }
        // Loading runs on every onCreate, even when the listeners were already registered.
        SnapViewTracker.load(snapContext)

        StoryRepository.context = appContext.applicationContext
        if (StoryRepository.started.compareAndSet(false, true)) {
            // One try covers all four listens, so a failure on one skips the remaining ones.
            try {
                SocketManager.listen("story_posted") { StoryEventHandler.refreshStories.invoke(it) }
                SocketManager.listen("story_viewed") { StoryEventHandler.refreshStoriesOnce.invoke(it) }
                SocketManager.listen("story_deleted") { StoryEventHandler.storyIdChanged.invoke(it) }
                SocketManager.listen("connect") { StoryEventHandler.startUpload.invoke(it) }
            } catch (e: Exception) {}
            LocalData.register("p5_stories") { StoryEventHandler.clearStoryCache.invoke(it) }
            StoryRepository.startDownloads()
        }

        // Same once-only guard as above, here for the key-change and reconnect handlers followed
        // by an immediate refresh check.
        if (SessionRefresher.started.compareAndSet(false, true)) {
            try {
                SocketManager.listen("connect") { ReportHandler.SESSION_REFRESH.invoke(it) }
                SocketManager.listen("key_changed") { ReportHandler.USER_LOGIN.invoke(it) }
            } catch (e: Exception) {}
            LocalData.register("p5_key_publish") { ReportHandler.USER_LOGOUT.invoke(it) }
            SessionRefresher.refreshIfNeeded()
        }

        val config = Configuration.getInstance()
        // osmdroid settings are kept in a private preferences file, and the user agent is set to
        // the package name so that tile requests identify the app.
        config.load(this, getSharedPreferences("osm_prefs", MODE_PRIVATE))
        config.userAgentValue = packageName
    }
}

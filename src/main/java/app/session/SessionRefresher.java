package app.session;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.chat.ui.ContactFlows;

import android.os.SystemClock;

import com.plugin.data.TokenManager;


import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SessionRefresher {

    public static final AtomicBoolean loggedIn   = new AtomicBoolean(false);
    public static final AtomicBoolean refreshing = new AtomicBoolean(false);

    public static volatile int     lastUserId      = -1;
    public static volatile long    lastRefreshTime = 0;
    public static volatile boolean useLongInterval = false;

    public static void refreshIfNeeded() {
        int userId;
        try {
            // Failing to read the id counts as logged out.
            userId = TokenManager.INSTANCE.getUserId();
        } catch (Exception e) {
            userId = -1;
        }
        if (userId > 0 && TokenManager.INSTANCE.isLoggedIn()) {
            long now = SystemClock.elapsedRealtime();
            boolean sameUser = userId == lastUserId;
            boolean hasLastRefresh = lastRefreshTime != 0;
            // The window is 30 s, or 10 min when useLongInterval is set; elapsedRealtime is
            // unaffected by wall-clock changes.
            boolean throttleActive = now - lastRefreshTime < (useLongInterval ? 600_000L : 30_000L);
            // A refresh is due on a user change, on the first run, or once the window has passed.
            if (!sameUser || !hasLastRefresh || !throttleActive) {
                // Only one refresh at a time; refreshing is never cleared here, so the update job
                // must reset it.
                if (refreshing.compareAndSet(false, true)) {
                    lastUserId = userId;
                    lastRefreshTime = now;
                    useLongInterval = false;
                    BuildersKt.launch(
                        ContactFlows.contactsFlow, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new UnreadStateUpdater(userId, null)
                    );
                }
            }
        }
    }

    // Second names its callers use (first-commit names)
    public static final AtomicBoolean started = loggedIn;
}

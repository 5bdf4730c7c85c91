/*
 * Runs one small job on a handler, picked by the task id given at construction, and most jobs
 * re-post the same instance so it acts as a polling loop. Each loop ends by not re-posting once
 * the static state it watches changes: voice playback leaves the playing state, the recording
 * session clears, or the update checker stops installing. The install-related ids share state on
 * UpdateChecker (installing, installSessionId, sessionGoneAt, installSessionTracked) and
 * cooperate: one watches the installer session, others add a backstop, a grace period and a dialog
 * animation. Auto-check is the only loop that re-posts without any stop condition.
 */
package emoji.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import com.plugin.PlugInApp;

import java.lang.ref.Reference;

import app.bubble.BubbleManager;
import app.log.LogHelper;
import app.media2.AudioRecorder;
import app.media2.LoadState;
import app.media2.RecordResult;
import app.media2.VoiceRecorderController;
import app.media2.VoicePlayer;
import com.plugin.bubble.ChatBubbleService;
import kotlin.text.StringsKt;
import app.update.UpdateChecker;

// Runnable whose work is chosen by the task id. The polling tasks re-post
// themselves on their handler until the state they watch changes.
public final class PollTask implements Runnable
{
    /**
     * Selects the branch of run(); ids without a case below, including INIT_EMOJI_LATER, take the
     * default installer-session watch.
     */
    public final int taskId;

    public PollTask(int taskId)
    {
        this.taskId = taskId;
    }

    private static final int INIT_EMOJI_LATER = 0;

    private static final int STOP_AFTER_FINISH = 1;

    private static final int REFRESH_BUBBLES = 2;

    /**
     * Re-posting passes this instance, so the next run takes the same branch, and
     * removeCallbacks(this) drops only pending posts of this instance.
     */
    @Override
    public final void run()
    {
        switch (taskId)
        {
            case STOP_AFTER_FINISH:
                // Removes the pending check task from the main handler first, so it cannot fire
                // again after the dismissal.
                BubbleManager.mainHandler.removeCallbacks(BubbleManager.checkTask);

                ChatBubbleService.dismiss();

                return;
            case REFRESH_BUBBLES:
                ChatBubbleService.dismiss();

                return;
            case VOICE_PLAY_TICK:
            {
                // The loop stops when playback is no longer in the playing state, since nothing
                // re-posts it.
                if (VoicePlayer.state == LoadState.PLAYING)
                {
                    // If the app is not initialized, playback is stopped rather than ticked, which
                    // also ends the loop.
                    if (!PlugInApp.initialized)
                    {
                        VoicePlayer.stop();
                    }
                    else
                    {
                        VoicePlayer.updateProgress();

                        // Ticks every 100 ms while playing.
                        VoicePlayer.handler.postDelayed(this, 100L);
                    }
                }

                return;
            }
            case VOICE_RECORD_TICK:
            {
                AudioRecorder recorder = VoiceRecorderController.currentSession;

                if (recorder != null)
                {
                    if (!PlugInApp.initialized)
                    {
                        VoiceRecorderController.stop(RecordResult.LEFT);
                    }
                    else
                    {
                        // Time since recorder.maxDurationMs on the elapsed-realtime clock, so it
                        // keeps counting across device sleep.
                        long elapsed = SystemClock.elapsedRealtime() - recorder.maxDurationMs;

                        // recordings end at five minutes
                        if (elapsed >= 300000L)
                        {
                            // For example, 300000 ms or more finishes the session, after which
                            // currentSession no longer drives a new tick here.
                            VoiceRecorderController.finish(recorder);
                        }
                        else
                        {
                            try
                            {
                                // A failing listener is logged and swallowed so the 100 ms loop
                                // keeps running.
                                recorder.recordListener.updateTimer(elapsed);
                            }
                            catch (Exception e)
                            {
                                LogHelper.warn(e, "tick listener: ", "VoiceRecorder");
                            }

                            VoiceRecorderController.handler.postDelayed(this, 100L);
                        }
                    }
                }

                return;
            }
            case INSTALL_BACKSTOP:
            {
                if (UpdateChecker.installing)
                {
                    // Once the session is marked gone, this backstop just keeps itself alive every
                    // 3 seconds; removeCallbacks keeps at most one copy queued.
                    if (UpdateChecker.sessionGoneAt != 0L)
                    {
                        Handler handler = UpdateChecker.handler;

                        handler.removeCallbacks(this);

                        handler.postDelayed(this, 3000L);
                    }
                    else
                    {
                        int sessionId = UpdateChecker.installSessionId;

                        Context context = UpdateChecker.appContext;

                        if (sessionId != -1 && context != null)
                        {
                            // Installer still owns the session: the dialog switches to the tracked
                            // state and the backstop ends without unlocking.
                            if (UpdateChecker.isSessionActive(context, sessionId))
                            {
                                Log.w("UpdateChecker",
                                        "Install backstop: session " + sessionId
                                        + " still with Android \u2014 keeping Update locked, offering Later");

                                UpdateChecker.installSessionTracked = true;

                                UpdateChecker.refreshDialog();

                                return;
                            }
                        }

                        Log.w("UpdateChecker", "Install backstop fired \u2014 no session, no result; unlocking dialog");

                        // Neither a session nor a recorded gone time exists, so the dialog is
                        // unlocked.
                        UpdateChecker.unlock(true);
                    }
                }

                return;
            }
            case DIALOG_ANIM_TICK:
            {
                if (UpdateChecker.installing && !UpdateChecker.installSessionTracked)
                {
                    // Cycles 0, 1, 2, 3 and back to 0, giving zero to three trailing dots; for
                    // example 3 becomes (3 + 1) % 4 = 0.
                    UpdateChecker.progressTick = (UpdateChecker.progressTick + 1) % 4;

                    Reference reference = UpdateChecker.messageViewRef;

                    TextView view;

                    if (reference != null)
                    {
                        view = (TextView) reference.get();
                    }
                    else
                    {
                        view = null;
                    }

                    // The view reference may be cleared; the text is skipped then, but the
                    // animation still re-posts.
                    if (view != null)
                    {
                        view.setText("Opening the installer" + StringsKt.repeat(".", UpdateChecker.progressTick)
                                + "\nFollow any steps Android shows you. When the update is installed, PlugIn closes by itself \u2014 that's normal, not a crash: just open it again.");
                    }

                    // Animates every 450 ms until installing ends or the session becomes tracked.
                    UpdateChecker.handler.postDelayed(this, 450L);
                }

                return;
            }
            case AUTO_CHECK:
            {
                Reference reference = UpdateChecker.resumedActivityRef;

                if (reference != null)
                {
                    Activity activity = (Activity) reference.get();

                    // Checks only when a resumed activity is still alive and not finishing.
                    if (activity != null && !activity.isFinishing())
                    {
                        UpdateChecker.startCheck(activity, false, false);
                    }
                }

                // Re-posts every five minutes whether or not a check ran.
                UpdateChecker.handler.postDelayed(this, 300000L);

                return;
            }
            case RESTART_AFTER_IDLE_TICK:
            {
                if (UpdateChecker.installing)
                {
                    int sessionId = UpdateChecker.installSessionId;

                    Context context = UpdateChecker.appContext;

                    if (context != null)
                    {
                        if (sessionId != -1)
                        {
                            // A live session clears any recorded gone time and keeps waiting
                            // without re-posting this tick.
                            if (UpdateChecker.isSessionActive(context, sessionId))
                            {
                                UpdateChecker.sessionGoneAt = 0L;

                                UpdateChecker.keepWaiting();

                                if (UpdateChecker.installSessionTracked)
                                {
                                    UpdateChecker.refreshDialog();
                                }

                                return;
                            }
                        }

                        // the update counts as installed once the running version reaches the pending one
                        boolean installed;

                        try
                        {
                            long pendingCode = context.getSharedPreferences("update_checker", 0)
                                    .getLong("pending_install_code", -1L);

                            // A pending code of 100 or less, or a missing one read as -1, never
                            // counts as installed; a preferences failure also counts as not
                            // installed.
                            installed = pendingCode > 100L && UpdateChecker.installedVersionCode(context) >= pendingCode;
                        }
                        catch (Exception e)
                        {
                            installed = false;
                        }

                        if (installed)
                        {
                            UpdateChecker.onInstalled();

                            return;
                        }

                        // With no gone time recorded, elapsed is 0, so the grace branch below is
                        // taken.
                        long elapsed = UpdateChecker.sessionGoneAt != 0L
                                ? SystemClock.uptimeMillis() - UpdateChecker.sessionGoneAt
                                : 0L;

                        // For example, gone at uptime 100000 and now at 150000 gives 50000 <
                        // 90000, so polling repeats every 3 seconds; from 90 seconds on it gives
                        // up.
                        if (elapsed < 90000L)
                        {
                            UpdateChecker.installSessionTracked = true;

                            UpdateChecker.refreshDialog();

                            Handler handler = UpdateChecker.handler;

                            handler.removeCallbacks(this);

                            handler.postDelayed(this, 3000L);
                        }
                        else
                        {
                            Log.d("UpdateChecker",
                                    "[UpdInstall] session " + sessionId
                                    + " ended with no result \u2014 unlocking for a manual retry");

                            // Sets a warning text from a string resource before unlocking for a
                            // manual retry.
                            UpdateChecker.warningMessage = context.getString(2131887184);

                            UpdateChecker.unlock(true);
                        }
                    }
                }

                return;
            }
            default:
            {
                // watches the installer session while it is still active
                if (UpdateChecker.installing)
                {
                    int sessionId = UpdateChecker.installSessionId;

                    Context context = UpdateChecker.appContext;

                    if (context != null && sessionId != -1)
                    {
                        if (UpdateChecker.isSessionActive(context, sessionId))
                        {
                            // Polls the active session every 4 seconds; once it is inactive,
                            // onSessionEnded runs and this loop stops.
                            UpdateChecker.handler.postDelayed(this, 4000L);
                        }
                        else
                        {
                            UpdateChecker.onSessionEnded();
                        }
                    }
                }

                return;
            }
        }
    }

    private static final int VOICE_PLAY_TICK = 3;

    private static final int VOICE_RECORD_TICK = 4;

    private static final int AUTO_CHECK = 7;

    private static final int DIALOG_ANIM_TICK = 6;

    private static final int RESTART_AFTER_IDLE_TICK = 8;

    private static final int INSTALL_BACKSTOP = 5;

}

/*
 * Checks that an uncaught exception on a background thread is kept and then offered on the main
 * screen's following starts until the user closes it. serve installs a default handler that
 * records each crash into died, then starts StartApp's server. The test crashes a named thread and
 * signs in, then uses offered to find the dialog. It finishes the screen, relaunches to get a
 * fresh dialog, closes that one and waits for last_crash.txt to be gone. The crashing thread adds
 * to died and the test thread reads it, which a copy-on-write list allows without a lock.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import com.plugin.ui.MainActivity;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The crash log: the app's crash handler records an uncaught exception, and each next start of the main screen offers it until the user closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashLogTest {

    /** What reached the runtime's handler, which PlugInApp's CrashHandler passes each crash on to. */
    static final List<Throwable> died = new CopyOnWriteArrayList<>();

    /** Android's runtime has a default handler (it ends the process) before the app starts; the JVM has none, so the host stands in. */
    @BeforeClass
    public static void serve() throws Exception {
        // Installed before StartApp.serve(), so this is already the default handler by the time
        // the app starts.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aCrashIsOfferedOnTheNextStartsUntilClosed() throws Exception {
        IllegalStateException crash = new IllegalStateException("worker gave up 4711");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "sync-worker");
        worker.start();
        // join returns only after the worker has died, and the uncaught handlers run on that
        // thread before it ends, so died already holds the crash here.
        worker.join();
        assertTrue(died.contains(crash));

        StartApp host = new StartApp();
        MainActivity main = host.signIn("crashalice");
        AlertDialog first = offered();
        // The dialog names the crashing thread by the name given to the worker above.
        assertTrue(hasText(first.getWindow().getDecorView(), "Thread: sync-worker"));

        // The screen goes before the user closes the log (its dialog goes with it): the next start offers it again.
        main.finish();
        host.launch();
        host.follow("com.plugin.ui.MainActivity");
        AlertDialog again = offered();
        // A different dialog object shows the log was offered again by the new screen, not left
        // over from the finished one.
        assertNotSame(first, again);
        // The positive button closes the log; the wait below polls for up to 10 s because neither
        // the dismissal nor the file's removal from the app's files directory need happen at once.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "last_crash.txt");
        idleUntil(() -> !again.isShowing() && !log.exists(), 10_000, "the log discarded once closed");
    }

    /**
     * Polls for up to 10 s until the latest dialog is showing and holds the crash's message, then
     * returns that dialog.
     */
    static AlertDialog offered() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "worker gave up 4711"), 10_000, "the crash log offered");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}

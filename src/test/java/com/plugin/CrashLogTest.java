package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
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

/** The crash log: the app's crash handler records an uncaught exception, and the next start of the main screen offers it once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashLogTest {

    /** What reached the runtime's handler, which PlugInApp's CrashHandler passes each crash on to. */
    static final List<Throwable> died = new CopyOnWriteArrayList<>();

    /** Android's runtime has a default handler (it ends the process) before the app starts; the JVM has none, so the host stands in. */
    @BeforeClass
    public static void serve() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aCrashIsOfferedOnTheNextStartOnce() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker gave up 4711");
        }, "sync-worker");
        worker.start();
        worker.join();
        assertTrue(died.size() == 1);

        new StartApp().signIn("crashalice");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "worker gave up 4711"), 10_000, "the crash log offered");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(offer.getWindow().getDecorView(), "Thread: sync-worker"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "last_crash.txt");
        idleUntil(() -> !offer.isShowing() && !log.exists(), 10_000, "the log discarded once seen");
    }
}

package app.ui.support;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

/**
 * Base of the app's screens that show dialogs outliving a click: dismissRegistry holds the
 * observers that dismiss such a dialog when the screen is destroyed (app.crash.PopupDismissObserver).
 */
public class AppActivity extends AppCompatActivity {

    public final DismissRegistry dismissRegistry = new DismissRegistry();

    /** Registers and unregisters observers on this activity's lifecycle. */
    public final class DismissRegistry {
        public void register(LifecycleObserver observer) {
            getLifecycle().addObserver(observer);
        }

        public void unregister(LifecycleObserver observer) {
            getLifecycle().removeObserver(observer);
        }
    }
}

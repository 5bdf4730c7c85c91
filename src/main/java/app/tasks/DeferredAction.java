package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MultiLayoutBinding;

import com.plugin.ui.fragments.MessagesFragment;

import java.util.WeakHashMap;

/**
 * Kinds 0 and 1 call d0(0) on a MessagesFragment list when scrollDown is set. Kind 2 (the EditText
 * constructor) shows the keyboard. For kind 2, scrollDown selects the insets controller path, but
 * that constructor always sets it false.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean scrollDown;

    public DeferredAction(EditText editText) {
        this.kind = 2;
        this.target = editText;
        this.scrollDown = false;
    }

    public DeferredAction(boolean focus, MessagesFragment f, int kind) {
        this.kind = kind;
        this.scrollDown = focus;
        this.target = f;
    }

    @Override
    public final void run() {
        boolean scrollDown = this.scrollDown;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                MessagesFragment fragment = (MessagesFragment) target;
                int flag = MessagesFragment.FLAG;
                if (scrollDown) {
                    MultiLayoutBinding multiLayoutBinding = fragment.binding;
                    if (multiLayoutBinding != null) {
                        // extraC and toggleA are cast to RecyclerView, so a different view type
                        // there throws ClassCastException.
                        RecyclerView recyclerView = (RecyclerView) multiLayoutBinding.extraC;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }
                return;
            }
            case 1: {
                MessagesFragment fragment = (MessagesFragment) target;
                int flag = MessagesFragment.FLAG;
                if (scrollDown) {
                    MultiLayoutBinding multiLayoutBinding2 = fragment.binding;
                    if (multiLayoutBinding2 != null) {
                        RecyclerView recyclerView2 = (RecyclerView) multiLayoutBinding2.toggleA;
                        if (recyclerView2 != null) {
                            recyclerView2.scrollToPosition(0);
                        }
                    }
                }
                return;
            }
            default: {
                View view = (View) target;
                if (scrollDown) {
                    androidx.core.view.WindowInsetsControllerCompat insetsController;
                    // Below API 30 the controller is built from the hosting Activity's window.
                    // From API 30 it comes from the view.
                    if (Build.VERSION.SDK_INT < 30) {
                        // find the hosting activity's window
                        Context context = view.getContext();
                        // Unwraps ContextWrapper layers until an Activity is found. A non-wrapper
                        // context, or an Activity with a null window, leaves the controller null.
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (!(context instanceof Activity)) {
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    insetsController = new androidx.core.view.WindowInsetsControllerCompat(window, view);
                                    break;
                                }
                            }
                            insetsController = null;
                            break;
                        }
                    } else {
                        insetsController = androidx.core.view.ViewCompat.getWindowInsetsController(view);
                    }
                    // With a controller, show(ime()) is used and the fallback is skipped.
                    if (insetsController != null) {
                        insetsController.show(androidx.core.view.WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                // Fallback reached when there is no controller or scrollDown is false.
                Context context = view.getContext();
                androidx.core.content.ContextCompat.getSystemService(context, InputMethodManager.class).showSoftInput(view, 1);
                return;
            }
        }
    }
}

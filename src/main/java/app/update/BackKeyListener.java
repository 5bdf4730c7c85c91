package app.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final int kind;

    public BackKeyListener(int kind) {
        this.kind = kind;
    }

    // Swallows the back key (keycode 4)
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent event) {
        // Every kind gives the same result. Only the back key is consumed, and all other keys
        // return false and pass on.
        switch (this.kind) {
            default:
                return keycode == 4;
            case 0:
                return keycode == 4;
        }
    }
}

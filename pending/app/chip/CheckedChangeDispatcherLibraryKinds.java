package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Library code that the first build's optimizer merged into CheckedChangeDispatcher, kept out of the build: kind
 * 0 is Material's Chip forwarding a checked change to the listener the chip holds. No app code builds kind 0 (the
 * app's kinds are the alias switch, 1, and the chat bubble switch, 2); the real library serves it. README lists
 * this file.
 */
final class CheckedChangeDispatcherLibraryKinds {
    void run(int kind, Object obj, CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                // Forwards to the listener held on the chip, and does nothing when none is set.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) obj).onCheckedChangeListenerInternal;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
        }
    }

}

/*
 * Saves a checked flag after the parent view state in a Parcel. writeToParcel appends it after the
 * superclass data, and the Parcel constructor reads it back in that same order.
 */
package app.ui.button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import com.google.android.material.button.MaterialButton;

public final class CheckableSavedState extends AbsSavedState {
    public static final android.os.Parcelable.Creator<CheckableSavedState> CREATOR = MaterialButton.SavedState.CREATOR;
    public boolean checked;

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        // Written as 1 or 0 after the super call. The constructor reads it after its own super
        // call and treats only 1 as checked.
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public CheckableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            CheckableSavedState.class.getClassLoader();
        }
        this.checked = parcel.readInt() == 1;
    }

    public CheckableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}

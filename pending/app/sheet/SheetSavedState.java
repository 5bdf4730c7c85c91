/*
 * Carries a bottom sheet's state, peek height and three flags across a save and restore. The
 * second constructor copies them from a BottomSheetBehavior, writeToParcel writes them after the
 * super state, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;



// BottomSheetBehavior.SavedState.
/**
 * Read order in the Parcel constructor must match the write order in writeToParcel exactly.
 */
public final class SheetSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * As a ClassLoaderCreator, it gets a class loader that the two-argument overload passes on to
     * the super state, while the one-argument overload passes null.
     */
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new Parcelable.ClassLoaderCreator<SheetSavedState>() {
        @Override
        public SheetSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new SheetSavedState(in, loader);
        }

        @Override
        public SheetSavedState createFromParcel(Parcel in) {
            return new SheetSavedState(in, null);
        }

        @Override
        public SheetSavedState[] newArray(int size) {
            // Array factory for the Parcelable machinery; every slot starts as null.
            return new SheetSavedState[size];
        }
    };

    public final int state;

    public final int peekHeight;

    public final boolean fitToContents;

    public final boolean hideable;

    public final boolean skipCollapsed;

    public SheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.state = source.readInt();
        this.peekHeight = source.readInt();
        // Booleans travel as int 1 or 0; any other stored value reads as false.
        this.fitToContents = source.readInt() == 1;
        this.hideable = source.readInt() == 1;
        this.skipCollapsed = source.readInt() == 1;
    }

    /**
     * Copies the behavior's current values once, so later changes to the behavior do not reach
     * this instance.
     */
    public SheetSavedState(AbsSavedState superState, BottomSheetBehavior behavior) {
        super(superState);
        this.state = behavior.state;
        this.peekHeight = behavior.peekHeight;
        this.fitToContents = behavior.fitToContents;
        this.hideable = behavior.hideable;
        this.skipCollapsed = behavior.skipCollapsed;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Super state goes first because the super constructor reads it first.
        super.writeToParcel(out, flags);
        out.writeInt(this.state);
        out.writeInt(this.peekHeight);
        out.writeInt(this.fitToContents ? 1 : 0);
        out.writeInt(this.hideable ? 1 : 0);
        out.writeInt(this.skipCollapsed ? 1 : 0);
    }
}

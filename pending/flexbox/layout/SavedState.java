/*
 * Parcelable snapshot of an anchor position and a pixel offset, written as two ints.
 */
package flexbox.layout;

import android.os.Parcel;
import android.os.Parcelable;

import app.fragment.ParcelCreator;

public final class SavedState implements Parcelable {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreator(13);
    public int anchorOffset;
    public int anchorPosition;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SavedState{mAnchorPosition=" + this.anchorPosition + ", mAnchorOffset=" + this.anchorOffset + "}";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Position goes first and offset second; any reader must take them in that order.
        parcel.writeInt(this.anchorPosition);
        parcel.writeInt(this.anchorOffset);
    }
}

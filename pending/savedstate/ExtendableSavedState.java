/*
 * Parcelable saved state that carries the superclass state plus a map from string keys to Bundles.
 * writeToParcel and the Parcel constructor share one layout after the superclass data: an int
 * count, a string array of keys, then a typed array of Bundles, with keys[i] paired to bundles[i].
 */
package savedstate;

import viewstate.SavedStateBase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelCreator;

import collections.SparseBundleArray;

public final class ExtendableSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ParcelCreator(12);

    public final SparseBundleArray states;

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new SparseBundleArray();
    }

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The count is read first because it sizes both arrays, and the reads must follow the
        // write order exactly.
        int readInt = parcel.readInt();
        String[] keys = new String[readInt];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[readInt];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SparseBundleArray(readInt);
        for (int i = 0; i < readInt; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        SparseBundleArray map = this.states;
        // For an empty map the count is zero and two empty arrays are written, which the reader
        // turns back into an empty map.
        int count = map.size;
        parcel.writeInt(count);
        String[] keys = new String[count];
        Bundle[] bundles = new Bundle[count];
        for (int i = 0; i < count; i++) {
            keys[i] = (String) map.keyAt(i);
            bundles[i] = (Bundle) map.valueAt(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }
}

/*
 * Carries a list of strings and a list of ParcelItem objects across a Parcel. The parcel
 * constructor reads them back in the same order writeToParcel writes them: names first, then
 * items.
 */
package app.lifecycle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ListHolder implements Parcelable {
    /**
     * Kind 1 makes the shared creator build a ListHolder from the parcel.
     */
    public static final Parcelable.Creator<ListHolder> CREATOR = new TypedParcelCreator(1);
    public final List names;
    public final List items;

    public ListHolder(ArrayList names, ArrayList items) {
        this.names = names;
        this.items = items;
    }

    public ListHolder(Parcel parcel) {
        this.names = parcel.createStringArrayList();
        this.items = parcel.createTypedArrayList(ParcelItem.CREATOR);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.names);
        parcel.writeTypedList(this.items);
    }
}

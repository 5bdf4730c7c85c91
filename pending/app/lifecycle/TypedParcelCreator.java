/*
 * One Parcelable.Creator serves five types, chosen by the kind given at construction: 0
 * ParcelItem, 1 ListHolder, 2 NamedCount, 3 ListBundle, and any other value ParcelFallback.
 * createFromParcel and newArray switch on the same kind, so the arrays a creator makes always
 * match the objects it builds.
 */
package app.lifecycle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TypedParcelCreator implements Parcelable.Creator {
    public final int kind;

    public TypedParcelCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return new ParcelItem(parcel);
            case 1:
                return new ListHolder(parcel);
            case 2:
                NamedCount namedCount = new NamedCount();
                // The label is read before the count; reading them in the other order would
                // misread the parcel.
                namedCount.label = parcel.readString();
                namedCount.count = parcel.readInt();
                return namedCount;
            case 3:
                ListBundle listBundle = new ListBundle();
                listBundle.selectedKey = null;
                listBundle.holderKeys = new ArrayList<>();
                listBundle.holders = new ArrayList<>();
                // Reads must follow the exact order the writer used: two string lists, an item
                // array, the index, the selected key, then holder keys, holders and named counts.
                // A mismatch shifts every later field.
                listBundle.primaryKeys = parcel.createStringArrayList();
                listBundle.secondaryKeys = parcel.createStringArrayList();
                listBundle.items = parcel.createTypedArray(ParcelItem.CREATOR);
                listBundle.index = parcel.readInt();
                listBundle.selectedKey = parcel.readString();
                listBundle.holderKeys = parcel.createStringArrayList();
                listBundle.holders = parcel.createTypedArrayList(ListHolder.CREATOR);
                listBundle.namedCounts = parcel.createTypedArrayList(NamedCount.CREATOR);
                return listBundle;
            default:
                return new ParcelFallback(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new ParcelItem[i];
            case 1:
                return new ListHolder[i];
            case 2:
                return new NamedCount[i];
            case 3:
                return new ListBundle[i];
            default:
                return new ParcelFallback[i];
        }
    }
}

/*
 * Flex settings for children of a recycler layout: RecyclerLayoutParams extended with the FlexItem
 * getters and setters, plus Parcelable writing of the flex fields, margins and size. Unlike
 * FlexboxLayoutParams, it keeps no order field. Neither constructor sets the flex fields, so they
 * start at Java defaults.
 */
package flexbox.layout;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import app.fragment.ParcelCreator;
import app.recycler.RecyclerLayoutParams;

public final class RecyclerFlexboxLayoutParams extends RecyclerLayoutParams implements FlexItem {
    public static final Parcelable.Creator<RecyclerFlexboxLayoutParams> CREATOR = new ParcelCreator(12);
    public int alignSelf;
    public float flexBasisPercent;
    public int flexLineIndex;
    public float flexShrink;
    public int measuredCrossSize;
    public int measuredMainSize;
    public int maxWidth;
    public boolean wrapBefore;
    public float flexGrow;

    public RecyclerFlexboxLayoutParams(Context context, AttributeSet attributeSet) {
        // The attribute set goes only to the superclass, so flex fields keep 0, 0f or false.
        super(context, attributeSet);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // flexbox.layout.FlexItem
    public final int getAlignSelf() {
        return this.alignSelf;
    }

    @Override // flexbox.layout.FlexItem
    public final float getFlexBasisPercent() {
        return this.flexBasisPercent;
    }

    @Override // flexbox.layout.FlexItem
    public final float getFlexGrow() {
        return this.flexGrow;
    }

    @Override // flexbox.layout.FlexItem
    public final int getFlexLineIndex() {
        return this.flexLineIndex;
    }

    @Override // flexbox.layout.FlexItem
    public final float getFlexShrink() {
        return this.flexShrink;
    }

    @Override // flexbox.layout.FlexItem
    public final int getHeight() {
        return this.height;
    }

    @Override // flexbox.layout.FlexItem
    public final int getMarginBottom() {
        return this.bottomMargin;
    }

    @Override // flexbox.layout.FlexItem
    public final int getMarginLeft() {
        return this.leftMargin;
    }

    @Override // flexbox.layout.FlexItem
    public final int getMarginRight() {
        return this.rightMargin;
    }

    @Override // flexbox.layout.FlexItem
    public final int getMarginTop() {
        return this.topMargin;
    }

    @Override // flexbox.layout.FlexItem
    public final int getMaxWidth() {
        return this.maxWidth;
    }

    @Override // flexbox.layout.FlexItem
    public final int getMeasuredCrossSize() {
        return this.measuredCrossSize;
    }

    @Override // flexbox.layout.FlexItem
    public final int getMeasuredMainSize() {
        return this.measuredMainSize;
    }

    @Override // flexbox.layout.FlexItem
    public final int getOrder() {
        // This returns 1 for every child, so comparing FlexOrder keys built from it falls through
        // to the index and keeps children in index order.
        return 1;
    }

    @Override // flexbox.layout.FlexItem
    public final int getWidth() {
        return this.width;
    }

    @Override // flexbox.layout.FlexItem
    public final boolean isWrapBefore() {
        return this.wrapBefore;
    }

    @Override // flexbox.layout.FlexItem
    public final void setFlexLineIndex(int i) {
        this.flexLineIndex = i;
    }

    @Override // flexbox.layout.FlexItem
    public final void setMeasuredCrossSize(int i) {
        this.measuredCrossSize = i;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // This is the same sequence as the FlexboxLayoutParams parcel without the leading order
        // int. A reader expecting one layout misreads the other from the first value onward.
        parcel.writeFloat(this.flexGrow);
        parcel.writeFloat(this.flexShrink);
        parcel.writeInt(this.alignSelf);
        parcel.writeFloat(this.flexBasisPercent);
        parcel.writeInt(this.measuredCrossSize);
        parcel.writeInt(this.flexLineIndex);
        parcel.writeInt(this.maxWidth);
        parcel.writeInt(this.measuredMainSize);
        // The flag goes out as one byte: 1 for true, 0 for false.
        parcel.writeByte(this.wrapBefore ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.bottomMargin);
        parcel.writeInt(this.leftMargin);
        parcel.writeInt(this.rightMargin);
        parcel.writeInt(this.topMargin);
        parcel.writeInt(this.height);
        parcel.writeInt(this.width);
    }

    public RecyclerFlexboxLayoutParams(int width, int height) {
        // Sets only width and height; flex fields stay at their defaults.
        super(width, height);
    }
}

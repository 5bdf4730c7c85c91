/*
 * Layout params for children of a flexbox view group. They are margin layout params that also
 * carry flex settings and the layout's measured results, exposed through the FlexItem getters and
 * two setters. No constructor here sets the flex fields, so they start at Java defaults until
 * other code assigns them. writeToParcel flattens them together with the margins and size.
 */
package flexbox.layout;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.fragment.ParcelCreator;

public final class FlexboxLayoutParams extends ViewGroup.MarginLayoutParams implements FlexItem {
    public static final Parcelable.Creator<FlexboxLayoutParams> CREATOR = new ParcelCreator(11);
    public int alignSelf;
    public float flexBasisPercent;
    public int flexLineIndex;
    public float flexShrink;
    public int measuredCrossSize;
    public int measuredMainSize;
    public int maxWidth;
    public int order;
    public boolean wrapBefore;
    public float flexGrow;

    public FlexboxLayoutParams(Context context, AttributeSet attributeSet) {
        // Only MarginLayoutParams reads the attribute set, so width, height and margins can come
        // from XML while every flex field keeps its default of 0, 0f or false.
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
        // Returns the raw layout param height, which may be the negative MATCH_PARENT or
        // WRAP_CONTENT constant instead of pixels.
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
        return this.order;
    }

    @Override // flexbox.layout.FlexItem
    public final int getWidth() {
        // Like getHeight, this may return a negative MATCH_PARENT or WRAP_CONTENT constant.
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
        // Any reader must take the values in exactly this order and with these types; inserting or
        // reordering a field here breaks restoring instances written before the change.
        parcel.writeInt(this.order);
        parcel.writeFloat(this.flexGrow);
        parcel.writeFloat(this.flexShrink);
        parcel.writeInt(this.alignSelf);
        parcel.writeFloat(this.flexBasisPercent);
        parcel.writeInt(this.measuredCrossSize);
        parcel.writeInt(this.flexLineIndex);
        parcel.writeInt(this.maxWidth);
        parcel.writeInt(this.measuredMainSize);
        // The boolean goes out as one byte: 1 for true, 0 for false.
        parcel.writeByte(this.wrapBefore ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.bottomMargin);
        parcel.writeInt(this.leftMargin);
        parcel.writeInt(this.rightMargin);
        parcel.writeInt(this.topMargin);
        parcel.writeInt(this.height);
        parcel.writeInt(this.width);
    }

    public FlexboxLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Copies only width and height; margins start at 0, and flex fields are not copied even
        // when the source is itself a FlexboxLayoutParams.
        super(layoutParams);
    }

    public FlexboxLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlexboxLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Copies width, height and margins; flex fields still start at their defaults.
        super(marginLayoutParams);
    }
}

/*
 * Plain bundle of public counters and flags that layout code reads and updates; it has no logic
 * beyond a debug string.
 */
package flexbox.layout;

public final class LayoutState {
    public int available;
    public int flexLinePosition;
    public int position;
    public int itemDirection;
    public int lastScrollDelta;
    public int layoutDirection;
    public boolean lastFlexLine;
    public boolean infinite;
    public int offset;
    public int scrollingOffset;

    @Override // java.lang.Object
    public final String toString() {
        // The string leaves out lastFlexLine and infinite.
        return "LayoutState{mAvailable=" + this.available + ", mFlexLinePosition=" + this.flexLinePosition + ", mPosition=" + this.position + ", mOffset=" + this.offset + ", mScrollingOffset=" + this.scrollingOffset + ", mLastScrollDelta=" + this.lastScrollDelta + ", mItemDirection=" + this.itemDirection + ", mLayoutDirection=" + this.layoutDirection + "}";
    }
}

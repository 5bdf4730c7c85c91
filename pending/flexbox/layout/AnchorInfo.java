/*
 * Holds the anchor a flexbox layout manager fills from: a position, a flex line index, a pixel
 * coordinate and whether filling runs from the end. reset clears the anchor and derives
 * layoutFromEnd from the manager's wrap and direction values. assignCoordinateFromPadding reads
 * that flag, so it must run after reset or after layoutFromEnd has been set another way.
 */
package flexbox.layout;

import com.google.android.flexbox.FlexboxLayoutManager;

public final class AnchorInfo {
    public boolean assignedFromSavedState;
    public int coordinate;
    public int flexLinePosition;
    public final FlexboxLayoutManager layoutManager;
    public boolean layoutFromEnd;
    public int perpendicularCoordinate;
    public int position;
    public boolean valid;

    public AnchorInfo(FlexboxLayoutManager flexboxLayoutManager) {
        this.layoutManager = flexboxLayoutManager;
        // perpendicularCoordinate starts at 0 here, and reset never touches it, so it keeps its
        // last value across resets.
        this.perpendicularCoordinate = 0;
    }

    public static void assignCoordinateFromPadding(AnchorInfo anchorInfo) {
        FlexboxLayoutManager flexboxLayoutManager = anchorInfo.layoutManager;
        // Only a vertical main axis in RTL takes the mirrored branch; when layoutFromEnd is true,
        // both branches give the same end-after-padding value.
        if (flexboxLayoutManager.isMainAxisDirectionHorizontal() || !flexboxLayoutManager.mIsRtl) {
            anchorInfo.coordinate = anchorInfo.layoutFromEnd ? flexboxLayoutManager.mOrientationHelper.getEndAfterPadding() : flexboxLayoutManager.mOrientationHelper.getStartAfterPadding();
        } else {
            // The mirrored start is measured back from mWidth: with mWidth 1080 and
            // getStartAfterPadding 24, the coordinate is 1056.
            anchorInfo.coordinate = anchorInfo.layoutFromEnd ? flexboxLayoutManager.mOrientationHelper.getEndAfterPadding() : flexboxLayoutManager.mWidth - flexboxLayoutManager.mOrientationHelper.getStartAfterPadding();
        }
    }

    public static void reset(AnchorInfo anchorInfo) {
        anchorInfo.position = -1;
        anchorInfo.flexLinePosition = -1;
        // -1 and Integer.MIN_VALUE mark position, line and coordinate as unset.
        anchorInfo.coordinate = Integer.MIN_VALUE;
        anchorInfo.valid = false;
        anchorInfo.assignedFromSavedState = false;
        FlexboxLayoutManager flexboxLayoutManager = anchorInfo.layoutManager;
        if (flexboxLayoutManager.isMainAxisDirectionHorizontal()) {
            int flexWrap = flexboxLayoutManager.mFlexWrap;
            // With wrap value 0, the direction value decides; any other wrap value gives true only
            // when it is 2, whatever the direction. For example, wrap 2 with direction 0 gives
            // true.
            if (flexWrap == 0) {
                anchorInfo.layoutFromEnd = flexboxLayoutManager.mFlexDirection == 1;
                return;
            } else {
                anchorInfo.layoutFromEnd = flexWrap == 2;
                return;
            }
        }
        int flexWrap = flexboxLayoutManager.mFlexWrap;
        if (flexWrap == 0) {
            anchorInfo.layoutFromEnd = flexboxLayoutManager.mFlexDirection == 3;
        } else {
            anchorInfo.layoutFromEnd = flexWrap == 2;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        return "AnchorInfo{mPosition=" + this.position + ", mFlexLinePosition=" + this.flexLinePosition + ", mCoordinate=" + this.coordinate + ", mPerpendicularCoordinate=" + this.perpendicularCoordinate + ", mLayoutFromEnd=" + this.layoutFromEnd + ", mValid=" + this.valid + ", mAssignedFromSavedState=" + this.assignedFromSavedState + "}";
    }
}

/*
 * Interface through which a layout reads each child's flex settings, margins and sizes; it can
 * write back only the line index and the measured cross size. Because it extends Parcelable,
 * implementations can be saved with view state.
 */
package flexbox.layout;

import android.os.Parcelable;

public interface FlexItem extends Parcelable {
    int getAlignSelf();

    float getFlexBasisPercent();

    float getFlexGrow();

    int getFlexLineIndex();

    float getFlexShrink();

    int getHeight();

    int getMarginBottom();

    int getMarginLeft();

    int getMarginRight();

    int getMarginTop();

    int getMaxWidth();

    int getMeasuredCrossSize();

    int getMeasuredMainSize();

    int getOrder();

    int getWidth();

    boolean isWrapBefore();

    void setFlexLineIndex(int i);

    void setMeasuredCrossSize(int i);
}

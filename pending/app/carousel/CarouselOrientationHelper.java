package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

// The vertical (type 0) and horizontal helpers of Material's CarouselOrientationHelper (Material 1.10 and later),
// merged. In getEnd's comment, r is the layout manager's getWidth().
public final class CarouselOrientationHelper extends com.google.android.material.carousel.CarouselOrientationHelper {
    public final int type;
    public final CarouselLayoutManager layoutManager;

    public CarouselOrientationHelper(int orientation, CarouselLayoutManager carouselLayoutManager, int type) {
        super(orientation);
        this.type = type;
        this.layoutManager = carouselLayoutManager;
    }

    /**
     * Type 0 subtracts right padding from r; any other type returns r as is. For example, r 1080
     * with padding 32 gives 1048 for type 0.
     */
    public final int getEnd() {
        int type = this.type;
        RecyclerView.LayoutManager manager = this.layoutManager;
        switch (type) {
            case 0:
                return manager.getWidth() - manager.getPaddingRight();
            default:
                return manager.getWidth();
        }
    }
}

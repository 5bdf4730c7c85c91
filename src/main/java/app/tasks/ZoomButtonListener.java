/*
 * Steps the zoom of a crop image by a fixed factor when a button is clicked: kind 0 zooms out and
 * any other kind zooms in. The shared matrix is scaled in place around the view centre.
 * ZoomHelper.applyZoom then receives the view size, the matrix, the image view and the two shared
 * references to apply the result.
 */
package app.tasks;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;


import com.bumptech.glide.ZoomHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ZoomButtonListener implements View.OnClickListener {
    public final int kind;
    public final Matrix matrix;
    public final int width;
    public final int height;
    public final Ref.ObjectRef source;
    public final Ref.FloatRef baseScale;
    public final ImageView image;

    public ZoomButtonListener(Matrix matrix, int i, int i2, Ref.ObjectRef dialogHolder, Ref.FloatRef rotationState, ImageView imageView, int i3) {
        this.kind = i3;
        this.matrix = matrix;
        this.width = i;
        this.height = i2;
        this.source = dialogHolder;
        this.baseScale = rotationState;
        this.image = imageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.matrix, "$m");
                Intrinsics.checkNotNullParameter(this.source, "$src");
                Ref.FloatRef rotationState = this.baseScale;
                Intrinsics.checkNotNullParameter(rotationState, "$baseScale");
                ImageView imageView = this.image;
                Intrinsics.checkNotNullParameter(imageView, "$image");
                int i = this.width;
                int i2 = this.height;
                // Zoom out around the view centre
                this.matrix.postScale(0.85f, 0.85f, i / 2.0f, i2 / 2.0f);
                ZoomHelper.applyZoom(i, i2, this.matrix, imageView, rotationState, this.source);
                return;
            default:
                Intrinsics.checkNotNullParameter(this.matrix, "$m");
                Intrinsics.checkNotNullParameter(this.source, "$src");
                Ref.FloatRef rotationState2 = this.baseScale;
                Intrinsics.checkNotNullParameter(rotationState2, "$baseScale");
                ImageView imageView2 = this.image;
                Intrinsics.checkNotNullParameter(imageView2, "$image");
                int i3 = this.width;
                int i4 = this.height;
                // Zoom in around the view centre
                this.matrix.postScale(1.18f, 1.18f, i3 / 2.0f, i4 / 2.0f);
                ZoomHelper.applyZoom(i3, i4, this.matrix, imageView2, rotationState2, this.source);
                return;
        }
    }
}

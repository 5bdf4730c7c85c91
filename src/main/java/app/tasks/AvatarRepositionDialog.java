/*
 * Builds a square pinch-and-drag editor for a remote avatar and renders the framed result to a
 * fixed-size PNG. One Matrix, one scale box and one bitmap box are shared by the Glide target and
 * the two gesture listeners. The target receives the loaded bitmap and frame size, and the
 * listeners edit the matrix. Save reads the bitmap box, redraws the bitmap through a scaled copy
 * of the matrix, and passes the encoded bytes to onSave.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * A long press on an avatar (the profile's own, an alias's): the current image at url in a square frame to pinch and
 * drag, as the cover's crop dialog does, and Save hands the framed square, as PNG bytes, to onSave (which uploads it).
 */
public final class AvatarRepositionDialog {
    /** Side of the saved square, in pixels. */
    public static final int OUTPUT_SIZE = 512;

    private AvatarRepositionDialog() {
    }

    public static void show(Fragment fragment, String url, Function1 onSave) {
        Context ctx = fragment.getContext();
        // A fragment that is not attached to a context shows nothing.
        if (ctx == null) return;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // The frame is the screen width minus 56 dp, at most 320 dp.
        int side = Math.min(dm.widthPixels - (int) (56 * dm.density), (int) (320 * dm.density));
        // Ref boxes are mutable holders shared with the listeners and the target, so what they
        // store is visible to the Save lambda.
        Ref.ObjectRef holder = new Ref.ObjectRef();
        Matrix imageMatrix = new Matrix();
        Ref.FloatRef scaleRef = new Ref.FloatRef();
        // The scale starts at 1 before the image arrives.
        scaleRef.element = 1.0f;

        ImageView imageView = new ImageView(ctx);
        // MATRIX lets the image be placed by a matrix rather than a fixed fit.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(side, side));
        FrameLayout container = new FrameLayout(ctx);
        // Clipping keeps a dragged or enlarged image from drawing outside the square.
        container.setClipChildren(true);
        container.addView(imageView);
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(ctx, new ScaleMatrixListener(side, side, imageMatrix, imageView, scaleRef, holder));
        GestureDetector gestureDetector = new GestureDetector(ctx, new ScrollTranslateListener(side, side, imageMatrix, imageView, scaleRef, holder));
        // One touch listener feeds both detectors, so pinch and drag act on the same view.
        imageView.setOnTouchListener(new ZoomPanTouchListener(scaleDetector, gestureDetector));
        // Loaded as a Bitmap because Save needs pixels to redraw. The target gets the frame size
        // and the shared state.
        com.bumptech.glide.Glide.with(fragment).asBitmap().load(url).into(new BitmapFitTarget(side, side, imageMatrix, imageView, scaleRef, holder));

        new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx)
                .setTitle("Position photo")
                .setView(container)
                .setPositiveButton("Save", (dialog, which) -> {
                    Bitmap bitmap = (Bitmap) holder.element;
                    // Save pressed before the load finishes shows a toast, and the positive button
                    // still closes the dialog.
                    if (bitmap == null) {
                        Toast.makeText(ctx, "Still loading — try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
                    Matrix scaled = new Matrix(imageMatrix);
                    // The matrix maps into side pixels, and scaling it by OUTPUT_SIZE/side maps
                    // the same framing into 512. E.g. with side 912, f is about 0.561, so the
                    // frame's far edge at 912 lands at 512.
                    float f = OUTPUT_SIZE / (float) side;
                    scaled.postScale(f, f);
                    // Filtering and anti-aliasing smooth the resize. Areas the image does not
                    // cover stay transparent in the new ARGB_8888 bitmap.
                    new Canvas(out).drawBitmap(bitmap, scaled, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument is ignored.
                    out.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    // onSave receives the raw byte array; this dialog does no uploading itself.
                    onSave.invoke(bytes.toByteArray());
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}

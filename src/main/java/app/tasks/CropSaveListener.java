/*
 * Turns the image shown in a crop dialog into JPEG bytes when a dialog button is clicked, and
 * passes them to a save callback. The source bitmap comes from a shared reference that may still
 * be empty while loading. The on-screen matrix describes how that bitmap sits in a view viewWidth
 * pixels wide. It is copied, rescaled to a fixed 1080x450 canvas, drawn, compressed and handed to
 * onSave, and failures only show a toast.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.Toast;


import kotlin.jvm.functions.Function1;

import java.io.ByteArrayOutputStream;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CropSaveListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef source;
    public final Matrix matrix;
    public final Context context;
    public final Function1 onSave;
    public final int viewWidth;

    public CropSaveListener(Ref.ObjectRef dialogHolder, Matrix matrix, Context context, ProfileUpdateCallback profileUpdateCallback, int i) {
        this.source = dialogHolder;
        this.matrix = matrix;
        this.context = context;
        this.onSave = profileUpdateCallback;
        this.viewWidth = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.viewWidth;
        Ref.ObjectRef dialogHolder = this.source;
        Intrinsics.checkNotNullParameter(dialogHolder, "$src");
        Matrix matrix = this.matrix;
        Intrinsics.checkNotNullParameter(matrix, "$m");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$ctx");
        Function1 function1 = this.onSave;
        Intrinsics.checkNotNullParameter(function1, "$onSave");
        Bitmap bitmap = (Bitmap) dialogHolder.element;
        // The bitmap reference stays null until loading finishes, so an early click only shows a
        // toast.
        if (bitmap == null) {
            Toast.makeText(context, "Still loading — try again", 0).show();
            return;
        }
        byte[] bArr = null;
        try {
            // Render the visible crop into a 1080x450 JPEG
            Bitmap createBitmap = Bitmap.createBitmap(1080, 450, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
            // Working on a copy leaves the caller's matrix untouched for further panning and
            // zooming.
            Matrix matrix2 = new Matrix(matrix);
            // Maps view pixels to output pixels with one factor for both axes: with viewWidth 540,
            // f is 2, so the view region 540 by 225 fills the 1080 by 450 canvas.
            float f = 1080.0f / i2;
            matrix2.postScale(f, f);
            new Canvas(createBitmap).drawBitmap(bitmap, matrix2, new Paint(3));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            createBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            bArr = byteArrayOutputStream.toByteArray();
        } catch (OutOfMemoryError | Exception unused) {
        }
        if (bArr == null) {
            Toast.makeText(context, "Couldn't process that image", 0).show();
        } else {
            function1.invoke(bArr);
        }
    }
}

/*
 * Kind 0 launches AvatarUploadCoroutine with the application context and the picked Uri. Other
 * kinds build a cover-photo dialog. In it, a frame with a fixed 1080:450 ratio holds a
 * matrix-drawn ImageView, and pinch, drag and the +/− buttons all reshape one shared Matrix. Glide
 * loads the bitmap into BitmapFitTarget, and Save passes the result to CropSaveListener with a
 * ProfileUpdateCallback of kind 2.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.plugin.R;
import com.plugin.ui.fragments.ProfileFragment;

// Activity-result callbacks for ProfileFragment: kind 0 uploads the picked image, any other kind
// opens the cover-photo positioning dialog.
public final class ProfileImageCallback implements androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final ProfileFragment fragment;

    public ProfileImageCallback(ProfileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {

        switch (kind) {
            case 0: {
                Uri uri = (Uri) obj;
                // A null Uri, which the picker contracts deliver when nothing is chosen, ends the
                // call with no work.
                if (uri != null) {
                    Context context = fragment.getContext();
                    Context appContext;
                    if (context != null) {
                        // The upload gets the application context, which does not depend on the
                        // fragment staying attached; with no fragment context nothing launches.
                        appContext = context.getApplicationContext();
                    } else {
                        appContext = null;
                    }
                    if (appContext != null) {
                        // getViewLifecycleOwner throws when the fragment has no view, so in that
                        // case the fragment's own lifecycle scope is used; the upload is cancelled
                        // when the chosen lifecycle is destroyed.
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                new AvatarUploadCoroutine(fragment, appContext, uri, null));
                    }
                }
                break;
            }

            default: {
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    ProfileFragment pf = fragment;
                    app.binding.ProfileBinding b = pf.binding;
                    // A null binding ends the call before any dialog is built.
                    if (b == null) return;

                    ProfileUpdateCallback profileUpdateCallback = new ProfileUpdateCallback(pf, 2);

                    Context ctx = pf.getContext();
                    if (ctx == null) return;

                    DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                    float density = dm.density;
                    // Example at density 2.0 and a 1080 px width: desired is 400, padding 112 and
                    // available 968, so W=968 and H=968*450/1080=403 after truncation. On a 480 px
                    // screen, 368 is raised to the 400 minimum, giving H=166.
                    int desiredWidthPx = (int) (200 * density);
                    int dialogPadPx = (int) (56 * density);
                    int availableWidth = dm.widthPixels - dialogPadPx;
                    if (availableWidth < desiredWidthPx) availableWidth = desiredWidthPx;
                    int CONTAINER_W = availableWidth;
                    // Multiplying before dividing keeps the 1080:450 ratio without losing the
                    // fraction to an early integer division.
                    int CONTAINER_H = (CONTAINER_W * 450) / 1080;

                    // holder, imageMatrix and scaleRef are single shared objects: the gesture
                    // listeners, zoom buttons, Glide target and save listener all receive the same
                    // references, so a change made by one is seen by the others.
                    final kotlin.jvm.internal.Ref.ObjectRef holder = new kotlin.jvm.internal.Ref.ObjectRef();
                    final Matrix imageMatrix = new Matrix();


                    final kotlin.jvm.internal.Ref.FloatRef scaleRef = new kotlin.jvm.internal.Ref.FloatRef();
                    scaleRef.element = 1.0f;

                    final ImageView imageView = new ImageView(ctx);
                    // MATRIX scale type makes the view draw the bitmap through its image matrix
                    // instead of fitting it.
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(CONTAINER_W, CONTAINER_H));

                    final FrameLayout container = new FrameLayout(ctx);
                    LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(CONTAINER_W, CONTAINER_H);
                    containerLp.gravity = Gravity.CENTER_HORIZONTAL;
                    container.setLayoutParams(containerLp);
                    // Clipping keeps a zoomed or dragged image inside the frame's bounds.
                    container.setClipChildren(true);
                    container.setBackground(ctx.getDrawable(R.drawable.bg_card));
                    container.addView(imageView);


                    ScaleGestureDetector scaleDetector = new ScaleGestureDetector(ctx, new ScaleMatrixListener(CONTAINER_W, CONTAINER_H, imageMatrix, imageView, scaleRef, holder));
                    ScrollTranslateListener scrollTranslate = new ScrollTranslateListener(CONTAINER_W, CONTAINER_H, imageMatrix, imageView, scaleRef, holder);
                    final GestureDetector gestureDetector = new GestureDetector(ctx, scrollTranslate);

                    // The single touch listener is given both detectors, for pinch and drag on the
                    // same view.
                    imageView.setOnTouchListener(new ZoomPanTouchListener(scaleDetector, gestureDetector));

                    View zoomOutBtn = zoomButton(ctx, dm, "\u2212");
                    View zoomInBtn = zoomButton(ctx, dm, "+");

                    // The zoom-out button gets kind 0 and the zoom-in button kind 1.
                    zoomOutBtn.setOnClickListener(new ZoomButtonListener(imageMatrix, CONTAINER_W, CONTAINER_H, holder, scaleRef, imageView, 0));
                    zoomInBtn.setOnClickListener(new ZoomButtonListener(imageMatrix, CONTAINER_W, CONTAINER_H, holder, scaleRef, imageView, 1));

                    LinearLayout zoomRow = new LinearLayout(ctx);
                    zoomRow.setOrientation(LinearLayout.HORIZONTAL);
                    zoomRow.setGravity(Gravity.CENTER);
                    zoomRow.setPadding(0, (int) (12 * dm.density), 0, (int) (2 * dm.density));
                    zoomRow.addView(zoomOutBtn);
                    zoomRow.addView(zoomInBtn);

                    TextView hint = new TextView(ctx);
                    hint.setText("Pinch to zoom \u00b7 drag to move \u00b7 +/\u2212 to zoom");
                    hint.setTextSize(12f);
                    hint.setGravity(Gravity.CENTER);
                    // 0x99FFFFFF is white with alpha 0x99, about 60 % opacity.
                    hint.setTextColor(0x99FFFFFF);
                    hint.setPadding(0, (int) (4 * dm.density), 0, 0);

                    LinearLayout customLayout = new LinearLayout(ctx);
                    customLayout.setOrientation(LinearLayout.VERTICAL);
                    customLayout.setPadding((int) (8 * dm.density), (int) (12 * dm.density), (int) (8 * dm.density), 0);
                    customLayout.addView(container);
                    customLayout.addView(zoomRow);
                    customLayout.addView(hint);


                    // Glide.with(pf) ties the load to the fragment's lifecycle; the bitmap reaches
                    // BitmapFitTarget asynchronously, possibly after the dialog below is already
                    // shown.
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(pf).asBitmap().load(uri2);
                    request.into(new BitmapFitTarget(CONTAINER_W, CONTAINER_H, imageMatrix, imageView, scaleRef, holder));

                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx);
                    builder.setTitle("Position cover photo");
                    builder.setView(customLayout);
                    // Save hands CropSaveListener the shared holder and matrix, the frame width
                    // and the ProfileUpdateCallback built above.
                    builder.setPositiveButton("Save", new CropSaveListener(holder, imageMatrix, ctx, profileUpdateCallback, CONTAINER_W));
                    // A null listener means Cancel only dismisses the dialog.
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
                break;
            }
        }
    }

    /** A text button of the crop dialog: its zoom out and zoom in. */
    public static View zoomButton(android.content.Context ctx, DisplayMetrics dm, String label) {
        android.widget.TextView button = new android.widget.TextView(ctx);
        button.setText(label);
        button.setTextSize(22f);
        button.setGravity(android.view.Gravity.CENTER);
        // Horizontal padding is 12 dp and vertical padding half that; at density 2.0 that is 24 px
        // and 12 px.
        int pad = (int) (12 * dm.density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        return button;
    }
}

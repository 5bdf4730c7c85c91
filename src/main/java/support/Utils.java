package support;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/** Drawing helpers shared by the map. */
public final class Utils {
    private Utils() {
    }

    /**
     * A round hazard marker in [color] with a white ring and the first letter of [label], about
     * 32 dp across.
     */
    public static BitmapDrawable makeMarkerDrawable(int color, Resources resources, String label) {
        float density = resources.getDisplayMetrics().density;
        int size = Math.max(1, Math.round(32f * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = size / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(color);
        canvas.drawCircle(r, r, r - 2f * density, paint);
        if (label != null && !label.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r);
            paint.setFakeBoldText(true);
            float baseline = r - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(label.substring(0, 1).toUpperCase(), r, baseline, paint);
        }
        return new BitmapDrawable(resources, bitmap);
    }
}

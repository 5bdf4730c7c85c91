/*
 * Draws a person's map marker bitmap. It layers fading glow rings, a tier-coloured circle, and
 * either a photo clipped to the circle or coloured initials. On top come a tier border, sparkles
 * for the top tier, an optional rounded label, and finally a faded copy of everything when the
 * marker is expired. The tier selects size, colours and effects from the parallel lists for tiers
 * 0 to 4, and alBin selects one of three fill shades. The result is a MapIcon whose anchor marks
 * the height of the circle's centre.
 */
package app.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import java.util.List;

import app.image.AvatarGenerator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public abstract class MarkerRenderer {

   /**
    * renderMarker clamps the tier into this list's range, so tierColors must keep at least as many
    * rows, since the clamped tier indexes both lists.
    */
   public static final List tierStyles = CollectionsKt.listOf(
      new TierStyle[]{
         new TierStyle(40, -12953030, 0, 0, false),
         new TierStyle(48, -10838950, 542809178, 1, false),
         new TierStyle(56, -8075900, 1082443140, 2, false),
         new TierStyle(64, -3626934, 1355327562, 3, false),
         new TierStyle(74, -6556261, 1620833691, 4, true)
      }
   );

   /**
    * Three fill shades per tier, chosen by floorMod(alBin, 3), so every alBin, including negative
    * ones, maps to 0..2.
    */
   public static final List tierColors = CollectionsKt.listOf(
      new int[][]{
         new int[]{-14005718, -13286091, -14665184},
         new int[]{-11891638, -10838950, -12944326},
         new int[]{-9128588, -8075900, -10181276},
         new int[]{-4679624, -3626934, -2574246},
         new int[]{-7608949, -6556261, -5505109}
      }
   );

   public static final List tierNames = CollectionsKt.listOf(
      new String[]{
         "Newcomer",
         "Connected",
         "Popular",
         "Plugged",
         "Legend"
      }
   );

   public static MapIcon renderMarker(
      Resources res,
      int alBin,
      String name,
      int tier,
      Bitmap photo,
      String upgradeBadge,
      boolean isFocused,
      boolean isExpired
   ) {
      float density = res.getDisplayMetrics().density;
      List styles = tierStyles;
      // Out-of-range tiers are clamped; for example, 9 draws as tier 4 and -1 as tier 0.
      tier = RangesKt.coerceIn(tier, 0, styles.size() - 1);
      TierStyle style = (TierStyle) styles.get(tier);
      int size = (int) ((float) style.sizeDp * density);
      int glow = 6;
      int focusExtra;
      if (isFocused) {
         focusExtra = (int) (density * 5.0F);
      } else {
         focusExtra = 0;
      }

      // The margin is 6 px, plus 5 dp when focused, plus 7 px per glow layer, and it is added on
      // both sides. From here on, glow holds the layer count and focusExtra the full margin. For
      // example, tier 2 at density 2, unfocused: size 112, margin 6 + 14 = 20, totalW 152.
      int pad = glow + focusExtra;
      glow = style.glowLayers;
      int totalGlow = (int) ((float) glow * 7.0F);
      focusExtra = pad + totalGlow;
      int totalW = size + focusExtra * 2;
      Paint textPaint = new Paint(1);
      textPaint.setTextSize(10.0F * density);
      textPaint.setTypeface(Typeface.DEFAULT_BOLD);
      textPaint.setTextAlign(Paint.Align.CENTER);
      int colorValue;
      if (isFocused) {
         colorValue = -1;
      } else {
         colorValue = -2035488;
      }

      textPaint.setColor(colorValue);
      int labelH;
      if (upgradeBadge != null) {
         // The label height is the text size plus 6 dp and the label width is the text width plus
         // 12 dp. Both stay 0 without a badge.
         labelH = (int) (textPaint.getTextSize() + density * 6.0F);
      } else {
         labelH = 0;
      }

      int labelW;
      if (upgradeBadge != null) {
         labelW = (int) (textPaint.measureText(upgradeBadge) + density * 12.0F);
      } else {
         labelW = 0;
      }

      // A long label widens the bitmap, and the bitmap grows taller only when margin + circle +
      // label exceed the square. cy stays at the middle of the square part.
      int bitmapW = Math.max(totalW, labelW);
      int bitmapH = totalW;
      if (upgradeBadge != null) {
         bitmapH = Math.max(totalW, focusExtra + size + labelH);
      }

      Bitmap bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
      Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
      Canvas canvas = new Canvas(bitmap);
      float cx = (float) bitmapW / 2.0F;
      float cy = (float) totalW / 2.0F;
      float mr = (float) size / 2.0F;
      colorValue = style.glowColor;
      // Each layer's alpha falls linearly with radius; for example, 4 layers with base alpha A
      // give A, 3A/4, A/2 and A/4 from the innermost ring outwards. Tier 0 has no layers, so the
      // loop body and its division never run.
      int baseAlpha = colorValue >>> 24 & 0xFF;
      int layerCount = glow;
      int total = glow;

      // glow rings fade out towards the edge
      for (int layer = 0; layer < total; layer++) {
         glow = (layerCount - layer) * baseAlpha / layerCount;
         int alpha = RangesKt.coerceIn(glow, 0, 255);
         Paint glowPaint = new Paint(1);
         // Keeps the glow colour's RGB and replaces its alpha byte.
         glowPaint.setColor(colorValue & 16777215 | alpha << 24);
         glowPaint.setStyle(Paint.Style.FILL);
         canvas.drawCircle(cx, cy, mr + (float) (layer + 1) * 7.0F, glowPaint);
      }

      if (isFocused) {
         Paint focusPaint = new Paint(1);
         focusPaint.setColor(-12604929);
         focusPaint.setStyle(Paint.Style.STROKE);
         focusPaint.setStrokeWidth(3.0F * density);
         canvas.drawCircle(cx, cy, 3.5F * density + mr, focusPaint);
      }

      Paint fillPaint = new Paint(1);
      fillPaint.setColor(((int[]) tierColors.get(tier))[Math.floorMod(alBin, 3)]);
      fillPaint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(cx, cy, mr, fillPaint);
      if (photo != null && !photo.isRecycled()) {
         // The photo is scaled to the circle's diameter, at least 1 px so createScaledBitmap gets
         // a valid size. The shader is moved to the circle's top-left corner so the photo lines up
         // with the circle.
         baseAlpha = (int) (2.0F * mr);
         if (baseAlpha < 1) {
            baseAlpha = 1;
         }

         Bitmap scaled = Bitmap.createScaledBitmap(photo, baseAlpha, baseAlpha, true);
         Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
         Paint photoPaint = new Paint(1);
         Shader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
         Matrix m = new Matrix();
         m.setTranslate(cx - mr, cy - mr);
         shader.setLocalMatrix(m);
         photoPaint.setShader(shader);
         canvas.drawCircle(cx, cy, mr, photoPaint);
      } else {
         Paint initialsPaint = new Paint(1);
         List circleColors = AvatarGenerator.CIRCLE_COLORS;
         // Clearing the sign bit keeps the hash non-negative, so the index is 0..5. A null name
         // uses index 0.
         int idx = (0x7fffffff & (name != null ? name.hashCode() : 0)) % 6;
         initialsPaint.setColor(((Number) AvatarGenerator.TEXT_COLORS.get(idx)).intValue());
         initialsPaint.setTextSize(0.72F * mr);
         initialsPaint.setTextAlign(Paint.Align.CENTER);
         initialsPaint.setTypeface(Typeface.DEFAULT_BOLD);
         String initials = AvatarGenerator.initialsOf(name);
         // Shifting by half of ascent plus descent centres the text vertically on cy.
         float baseline = cy - (initialsPaint.getFontMetrics().ascent + initialsPaint.getFontMetrics().descent) / 2.0F;
         canvas.drawText(initials, cx, baseline, initialsPaint);
      }

      if (tier >= 1) {
         Paint badgePaint = new Paint(1);
         badgePaint.setColor(822083583);
         badgePaint.setStyle(Paint.Style.FILL);
         canvas.drawCircle(cx - mr * 0.22F, cy - mr * 0.28F, 0.36F * mr, badgePaint);
      }

      float strokeW;
      // Border width in px by tier: 2.5 for tiers 0 and 1, then 3.5, 4 and 5 for tiers 2 to 4. The
      // radius shrinks by half the stroke so the border stays inside the circle.
      if (tier != 2) {
         if (tier != 3) {
            if (tier != 4) {
               strokeW = 2.5F;
            } else {
               strokeW = 5.0F;
            }
         } else {
            strokeW = 4.0F;
         }
      } else {
         strokeW = 3.5F;
      }

      float borderR = mr - strokeW / 2.0F;
      Paint borderPaint = new Paint(1);
      borderPaint.setColor(style.borderColor);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(strokeW);
      canvas.drawCircle(cx, cy, borderR, borderPaint);
      if (style.sparkles) {
         // generator seeded from alBin so the sparkles stay the same between renders
         long seed = (long) alBin;
         int seedLow = (int) seed;
         int seedHigh = (int) (seed >> 32);
         int seedInverse = ~seedLow;
         kotlin.random.Random rng = kotlin.random.RandomKt.Random(seed);
         if ((seedHigh | seedLow | seedInverse) == 0) {
            throw new IllegalArgumentException("Initial state must have at least one non-zero element.");
         }


         List palette = CollectionsKt.listOf(new Integer[]{-6556261, -3604608, -1});

         for (int index = 0; index < 10; index++) {
            // Ten sparkles spaced 36 degrees apart, each jittered by up to 7.5 degrees either way
            // and placed 4 to 9 px outside the circle's radius.
            double angle = ((double) index * 36.0 + (double) (rng.nextFloat() * 15) - 7.5) * 3.141592653589793 / 180.0;
            float r2 = rng.nextFloat() * 5.0F + (mr + 4.0F);
            float sx = (float) Math.cos(angle) * r2 + cx;
            float sy = (float) Math.sin(angle) * r2 + cy;
            float sr = rng.nextFloat() * 1.8F + 1.2F;
            Paint sp = new Paint(1);
            sp.setColor(((Number) palette.get(rng.nextInt(palette.size()))).intValue());
            sp.setStyle(Paint.Style.FILL);
            canvas.drawCircle(sx, sy, sr, sp);
         }
      }

      if (upgradeBadge != null) {
         // The label starts 2 dp above the circle's bottom edge so it overlaps the circle. It is
         // pushed up if it would run past the bitmap's bottom.
         float contactY = (float) size / 2.0F + cy - 2 * density;
         float labelMaxY = (float) bitmap.getHeight() - (float) labelH;
         if (contactY > labelMaxY) {
            contactY = labelMaxY;
         }

         RectF labelRect = new RectF(
            cx - (float) labelW / 2.0F, contactY, cx + (float) labelW / 2.0F, contactY + (float) labelH
         );
         float cornerRadius = (float) labelH / 2.0F;
         Paint bgPaint = new Paint(1);
         if (isFocused) {
            glow = -12604929;
         } else {
            glow = -435348979;
         }

         bgPaint.setColor(glow);
         bgPaint.setStyle(Paint.Style.FILL);
         canvas.drawRoundRect(labelRect, cornerRadius, cornerRadius, bgPaint);
         canvas.drawText(
            upgradeBadge,
            cx,
            labelRect.centerY() - (textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2.0F,
            textPaint
         );
      }

      Bitmap finalBitmap;
      if (isExpired) {
         // The copy is drawn at alpha 130 of 255, and the full-opacity bitmap is recycled, so only
         // the copy is returned.
         Bitmap faded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
         Intrinsics.checkNotNullExpressionValue(faded, "createBitmap(...)");
         Canvas fadedCanvas = new Canvas(faded);
         Paint fadePaint = new Paint();
         fadePaint.setAlpha(130);
         fadedCanvas.drawBitmap(bitmap, 0.0F, 0.0F, fadePaint);
         bitmap.recycle();
         finalBitmap = faded;
      } else {
         finalBitmap = bitmap;
      }

      // For example, 76 / 152 = 0.5 when there is no label.
      float anchorV = cy / (float) finalBitmap.getHeight();
      return new MapIcon(new BitmapDrawable(res, finalBitmap), anchorV);
   }

    // Second names its callers use (first-commit names)
    public static MapIcon render(Resources res, int alBin, String name, int tier, Bitmap photo, String upgradeBadge,
            boolean isFocused, boolean isExpired) {
        return renderMarker(res, alBin, name, tier, photo, upgradeBadge, isFocused, isExpired);
    }
}

/*
 * Pairs a marker bitmap drawable with its vertical anchor fraction, with equality and hashing over
 * both.
 */
package app.map;

import android.graphics.drawable.BitmapDrawable;

import kotlin.jvm.internal.Intrinsics;

public final class MapIcon {

   public final BitmapDrawable drawable;

   /**
    * Fraction of the bitmap height where the marker circle's centre sits. MarkerRenderer sets it
    * to cy divided by the height, so it is 0.5 with no label and smaller when a label makes the
    * bitmap taller.
    */
   public final float anchorV;

   public MapIcon(BitmapDrawable drawable, float anchorV) {
      this.drawable = drawable;
      this.anchorV = anchorV;
      this.anchorY = anchorV;
   }

   @Override
   public final boolean equals(Object other) {
      int same;
      if (this == other) {
         same = 1;
      } else {
         same = 0;
      }

      if (same != 0) {
         return true;
      } else if (!(other instanceof MapIcon)) {
         return false;
      } else {
         MapIcon icon = (MapIcon) other;
         if (!Intrinsics.areEqual(this.drawable, icon.drawable)) {
            return false;
         } else if (Float.compare(this.anchorV, icon.anchorV) != 0) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      return Float.hashCode(this.anchorV) + this.drawable.hashCode() * 31;
   }

   @Override
   public final String toString() {
      return "Icon(drawable=" + this.drawable + ", anchorV=" + this.anchorV + ")";
   }

   // Second name MapFragment reads (first-commit name): anchorV, set once in the constructor
   public final float anchorY;
}

/*
 * Immutable visual parameters of one marker tier: diameter in dp, border and glow colours as ARGB
 * ints, the number of glow rings, and whether sparkles are drawn. Equality and hashing cover all
 * five fields, so two styles with equal fields compare equal and hash alike.
 */
package app.map;

public final class TierStyle {

   public final int sizeDp;

   public final int borderColor;

   /**
    * Its alpha byte sets the innermost glow ring's opacity. MarkerRenderer keeps the RGB and
    * lowers the alpha for each ring further out.
    */
   public final int glowColor;

   /**
    * Each layer adds a 7 px ring outside the circle and widens the bitmap by 14 px. A value of 0
    * draws no glow.
    */
   public final int glowLayers;

   public final boolean sparkles;

   public TierStyle(int sizeDp, int borderColor, int glowColor, int glowLayers, boolean sparkles) {
      this.sizeDp = sizeDp;
      this.borderColor = borderColor;
      this.glowColor = glowColor;
      this.glowLayers = glowLayers;
      this.sparkles = sparkles;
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
      } else if (!(other instanceof TierStyle)) {
         return false;
      } else {
         TierStyle style = (TierStyle) other;
         if (this.sizeDp != style.sizeDp) {
            return false;
         } else if (this.borderColor != style.borderColor) {
            return false;
         } else if (this.glowColor != style.glowColor) {
            return false;
         } else if (this.glowLayers != style.glowLayers) {
            return false;
         } else if (this.sparkles != style.sparkles) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.sparkles) + (((Integer.hashCode(this.sizeDp) * 31 + Integer.hashCode(this.borderColor)) * 31 + Integer.hashCode(this.glowColor)) * 31 + Integer.hashCode(this.glowLayers)) * 31;
   }

   @Override
   public final String toString() {
      return "TierStyle(sizeDp=" + this.sizeDp + ", borderColor=" + this.borderColor + ", glowColor=" + this.glowColor + ", glowLayers=" + this.glowLayers + ", sparkles=" + this.sparkles + ")";
   }
}

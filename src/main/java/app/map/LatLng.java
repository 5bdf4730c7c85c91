package app.map;

/**
 * There is no equals or hashCode, so two instances compare by identity.
 */
public final class LatLng {

   public final double lat;

   public final double lng;

   public LatLng(double lat, double lng) {
      this.lat = lat;
      this.lng = lng;
   }
}

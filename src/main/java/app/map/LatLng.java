package app.map;

/**
 * There is no equals or hashCode, so two instances compare by identity.
 */
public final class LatLng {

   public final double lat;

   public final double lng;

   /**
    * Route.projectOnRoute's names for the pair when it holds a point's projection on the route:
    * the metres along the route (lat) and the distance from it (lng).
    */
   public final double alongM;

   public final double distanceM;

   public LatLng(double lat, double lng) {
      this.lat = lat;
      this.lng = lng;
      this.alongM = lat;
      this.distanceM = lng;
   }
}

/*
 * Projects a latitude and longitude onto a square world of side worldWidth with spherical
 * Mercator, where x grows eastward and y grows southward from the top edge.
 */
package com.google.maps.android.projection;

import com.google.android.gms.maps.model.LatLng;

public class SphericalMercatorProjection
{
  public final double worldWidth;
  
  public SphericalMercatorProjection(double worldWidth)
  {
    this.worldWidth = worldWidth;
  }
  
  // Mercator projection onto a square world scaled by worldWidth
  public Point toPoint(LatLng latLng)
  {
    double x = latLng.longitude / 360.0D + 0.5D;
    double sinLatitude = Math.sin(Math.toRadians(latLng.latitude));
    double y = Math.log((sinLatitude + 1.0D) / (1.0D - sinLatitude)) * 0.5D;
    // Example: latitude 0 and longitude 0 give x = y = 0.5 before scaling, the world's centre, and
    // longitude 180 gives x = worldWidth.
    return new Point(x * worldWidth, (-y / (Math.PI * 2.0D) + 0.5D) * worldWidth);
  }
}

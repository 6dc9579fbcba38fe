package com.google.maps.android.projection;

import com.google.android.gms.maps.model.LatLng;

public class SphericalMercatorProjection
{
  public final double worldWidth;
  
  public SphericalMercatorProjection(double paramDouble)
  {
    this.worldWidth = paramDouble;
  }
  
  // Mercator projection onto a square world scaled by worldWidth
  public Point toPoint(LatLng paramLatLng)
  {
    double d1 = paramLatLng.longitude / 360.0D + 0.5D;
    double d2 = paramLatLng.latitude;
    double d3 = Math.sin(Math.toRadians(d2));
    double d5 = this.worldWidth;
    d3 = Math.log((d3 + 1.0D) / (1.0D - d3)) * 0.5D;
    double d4 = Math.PI * 2.0D;
    return new Point(d1 * d5, (-d3 / d4 + 0.5D) * d5);
  }
}

package com.google.maps.android.projection;

public class Point
{
  public final double x;
  public final double y;
  
  public Point(double paramDouble1, double paramDouble2)
  {
    this.x = paramDouble1;
    this.y = paramDouble2;
  }
}

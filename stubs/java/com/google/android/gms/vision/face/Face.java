package com.google.android.gms.vision.face;

/**
 * Stand-in for the vision library's Face: the head's turn about the vertical axis (Y) and its tilt
 * in the image plane (Z, counter-clockwise), in degrees.
 */
public class Face
{
  private final float eulerY;

  private final float eulerZ;

  public Face(float eulerY, float eulerZ)
  {
    this.eulerY = eulerY;
    this.eulerZ = eulerZ;
  }

  public float getEulerY()
  {
    return eulerY;
  }

  public float getEulerZ()
  {
    return eulerZ;
  }
}

/*
 * Holds a camera frame's width, height, rotation and type. The constructor sets all four once.
 */
package org.reactnative.camera.storage;

/**
 * Size, rotation and type of a camera frame.
 */
public class FrameMetadata
{
  private int width;

  private int height;

  private int rotation;

  private int type;

  public FrameMetadata(int width, int height, int rotation, int type)
  {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.type = type;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public int getType()
  {
    return type;
  }
}

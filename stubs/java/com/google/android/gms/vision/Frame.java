package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

/**
 * Stand-in for the vision library's Frame (the library is not to be had): an image that the
 * detectors read, given as camera bytes (NV21: the first width x height bytes are the luminance)
 * or as a bitmap.
 */
public class Frame
{
  private final Metadata metadata = new Metadata();

  private ByteBuffer imageData;

  private Bitmap bitmap;

  public Metadata getMetadata()
  {
    return metadata;
  }

  /** One luminance byte per pixel, row by row. */
  public ByteBuffer getGrayscaleImageData()
  {
    if (bitmap == null)
    {
      return imageData;
    }
    int[] pixels = new int[metadata.width * metadata.height];
    bitmap.getPixels(pixels, 0, metadata.width, 0, 0, metadata.width, metadata.height);
    byte[] gray = new byte[pixels.length];
    for (int i = 0; i < pixels.length; i++)
    {
      gray[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
    }
    return ByteBuffer.wrap(gray);
  }

  public static class Metadata
  {
    private int width;

    private int height;

    private int rotation;

    public int getWidth()
    {
      return width;
    }

    public int getHeight()
    {
      return height;
    }
  }

  public static class Builder
  {
    private final Frame frame = new Frame();

    public Builder setImageData(ByteBuffer data, int width, int height, int format)
    {
      frame.imageData = data;
      frame.metadata.width = width;
      frame.metadata.height = height;
      return this;
    }

    public Builder setBitmap(Bitmap bitmap)
    {
      frame.bitmap = bitmap;
      frame.metadata.width = bitmap.getWidth();
      frame.metadata.height = bitmap.getHeight();
      return this;
    }

    /** Kept with the frame; the stand-in detectors read the pixels as they are given. */
    public Builder setRotation(int rotation)
    {
      frame.metadata.rotation = rotation;
      return this;
    }

    public Frame build()
    {
      return frame;
    }
  }
}

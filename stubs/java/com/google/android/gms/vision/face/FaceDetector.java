package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

/**
 * Stand-in for the vision library's FaceDetector. It knows no faces: it takes the colour of the
 * frame's first pixel as background and gives one face made of every pixel of another luminance,
 * none when there is no such pixel. The face's tilt (Euler Z) is that of the pixels' long axis
 * from the vertical, counter-clockwise as seen; it sees no depth, so its turn (Euler Y) is 0. It
 * has one mode and neither tracks nor finds landmarks or classes: those settings change nothing.
 */
public class FaceDetector
{
  public SparseArray<Face> detect(Frame frame)
  {
    int width = frame.getMetadata().getWidth();
    int height = frame.getMetadata().getHeight();
    ByteBuffer pixels = frame.getGrayscaleImageData();
    double n = 0, sumX = 0, sumY = 0, sumXX = 0, sumYY = 0, sumXY = 0;
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        if (pixels.get(y * width + x) != pixels.get(0))
        {
          n++;
          sumX += x;
          sumY += y;
          sumXX += (double) x * x;
          sumYY += (double) y * y;
          sumXY += (double) x * y;
        }
      }
    }
    SparseArray<Face> faces = new SparseArray<>();
    if (n > 0)
    {
      double muXX = sumXX / n - (sumX / n) * (sumX / n);
      double muYY = sumYY / n - (sumY / n) * (sumY / n);
      double muXY = sumXY / n - (sumX / n) * (sumY / n);
      // Long axis from the x axis, with y pointing down; upright is 90 degrees.
      double axis = Math.toDegrees(0.5 * Math.atan2(2 * muXY, muXX - muYY));
      double tilt = 90 - axis;
      faces.append(0, new Face(0, (float) (tilt > 90 ? tilt - 180 : tilt)));
    }
    return faces;
  }

  /** Holds nothing to free. */
  public void release()
  {
  }

  public static class Builder
  {
    public Builder(Context context)
    {
    }

    public Builder setTrackingEnabled(boolean trackingEnabled)
    {
      return this;
    }

    public Builder setMode(int mode)
    {
      return this;
    }

    public Builder setLandmarkType(int landmarkType)
    {
      return this;
    }

    public Builder setClassificationType(int classificationType)
    {
      return this;
    }

    public FaceDetector build()
    {
      return new FaceDetector();
    }
  }
}

/*
 * Collects face detector options on a FaceDetector.Builder and builds the detector only at the
 * first detect. A setter called after that changes the builder but not the detector already in
 * use. The change takes effect only after release has cleared the detector and the next detect
 * builds a new one.
 */
package org.reactnative.facedetector;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import org.reactnative.frame.DetectionFrame;

/**
 * Face detector settings. The detector is built from them at the first detect and kept until
 * release.
 */
public class FaceDetectorConfig
{
  private FaceDetector.Builder builder;

  private FaceDetector detector = null;

  public FaceDetectorConfig(Context context)
  {
    builder = new FaceDetector.Builder(context);
  }

  public void setTracking(boolean tracking)
  {
    builder.setTrackingEnabled(tracking);
  }

  public void setMode(int mode)
  {
    builder.setMode(mode);
  }

  public void setLandmarkType(int landmarkType)
  {
    builder.setLandmarkType(landmarkType);
  }

  public void setClassificationType(int classificationType)
  {
    builder.setClassificationType(classificationType);
  }

  public SparseArray<Face> detect(DetectionFrame frame)
  {
    if (detector == null)
    {
      // The detector is built once and reused by every later detect until release.
      detector = builder.build();
    }
    return detector.detect(frame.getFrame());
  }

  public void release()
  {
    if (detector != null)
    {
      detector.release();
      // Clearing the field makes a second release do nothing and lets the next detect rebuild the
      // detector from the builder's current settings.
      detector = null;
    }
  }
}

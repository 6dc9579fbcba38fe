package org.reactnative.frame;

import com.google.android.gms.vision.Frame;

/**
 * A vision frame handed to the detectors.
 */
public class DetectionFrame
{
  private Frame frame;

  public DetectionFrame(Frame frame)
  {
    this.frame = frame;
  }

  public Frame getFrame()
  {
    return frame;
  }
}

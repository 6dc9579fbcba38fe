package org.reactnative.camera.detection;

import com.facebook.react.bridge.WritableArray;

/**
 * Receives the results of a detection task on the UI thread.
 */
public interface DetectionListener
{
  void onDetected(WritableArray data);

  void onDetectionTaskCompleted();
}

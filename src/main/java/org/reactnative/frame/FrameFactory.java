/*
 * Wraps raw camera preview bytes or a bitmap in a Vision Frame and hands it on as a
 * DetectionFrame.
 */
package org.reactnative.frame;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

public class FrameFactory
{
  /**
   * Camera preview bytes in NV21.
   */
  public static DetectionFrame buildFrame(byte[] imageData, int width, int height, int rotation)
  {
    // The width and height must describe the NV21 buffer, which holds width × height × 3 / 2
    // bytes. For example, a 640 × 480 frame needs 460800 bytes.
    Frame frame = new Frame.Builder().setImageData(ByteBuffer.wrap(imageData), width, height, ImageFormat.NV21).setRotation(rotation).build();
    return new DetectionFrame(frame);
  }

  public static DetectionFrame buildFrameFromBitmap(Bitmap bitmap)
  {
    return new DetectionFrame(new Frame.Builder().setBitmap(bitmap).build());
  }
}

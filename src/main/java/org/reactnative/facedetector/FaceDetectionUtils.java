package org.reactnative.facedetector;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import com.google.android.gms.vision.face.Face;

import lorvolin.StringDecoder;

public class FaceDetectionUtils
{
  /**
   * The face's two angles under the keys FaceDetectorTask reads them by.
   */
  public static WritableMap serializeFace(Face face)
  {
    WritableMap map = Arguments.createMap();
    map.putDouble(StringDecoder.a(3279), face.getEulerY());
    map.putDouble(StringDecoder.a(3280), face.getEulerZ());
    return map;
  }

  /**
   * A copy of position (keys as FaceDetectionTask writes an origin) with x mirrored across a
   * container of the given width in frame pixels; x is in frame pixels times scaleX.
   */
  public static WritableMap positionMirroredHorizontally(ReadableMap position, int containerWidth, double scaleX)
  {
    WritableMap mirrored = Arguments.createMap();
    mirrored.merge(position);
    mirrored.putDouble(StringDecoder.a(21068), (containerWidth - position.getDouble(StringDecoder.a(21068)) / scaleX) * scaleX);
    return mirrored;
  }

  /**
   * Turns the position counter-clockwise (as seen, y pointing down) about the origin by angle
   * degrees, in place, and returns it.
   */
  public static WritableMap applyAngle(WritableMap position, double angle)
  {
    double radians = Math.toRadians(angle);
    double x = position.getDouble(StringDecoder.a(21068));
    double y = position.getDouble(StringDecoder.a(21069));
    position.putDouble(StringDecoder.a(21068), x * Math.cos(radians) + y * Math.sin(radians));
    position.putDouble(StringDecoder.a(21069), y * Math.cos(radians) - x * Math.sin(radians));
    return position;
  }
}

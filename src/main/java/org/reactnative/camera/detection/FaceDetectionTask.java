/*
 * Runs text recognition on one camera frame in the background and sends the serialized text blocks
 * to a DetectionListener. The constructor stores the frame and derives the factors that convert
 * frame size to screen size. doInBackground calls detect, which builds a recognizer and a vision
 * frame. onPostExecute calls deliverResults, which releases the recognizer and turns each block
 * into a nested map through the recursive textToMap. For frame type 1, deliverResults also mirrors
 * and rotates each map with transformFaces. The listener receives the array and then a completion
 * call.
 */
package org.reactnative.camera.detection;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.reactnative.camera.storage.FrameMetadata;
import org.reactnative.facedetector.FaceDetectionUtils;
import org.reactnative.frame.DetectionFrame;
import org.reactnative.frame.FrameFactory;

import lorvolin.StringDecoder;

/**
 * AsyncTask that recognizes text off the UI thread and hands serialized text blocks to the listener
 * on the UI thread.
 */
public class FaceDetectionTask extends AsyncTask
{
  private DetectionListener listener;

  private ThemedReactContext context;

  /**
   * Created in detect and released in deliverResults. It stays null when detect returns early.
   */
  private com.google.android.gms.vision.text.TextRecognizer detector;

  /**
   * Holds width, height, rotation and type. Type 1 switches on the mirror and angle step.
   */
  private FrameMetadata frame;

  private byte[] frameData;

  private int frameWidth;

  private int frameHeight;

  private int rotation;

  /**
   * Screen pixels per frame pixel after applying scale. For example, screenWidth 1080 over frame
   * width 540 times scale 1.0 gives 2.0.
   */
  private double scaleX;

  private double scaleY;

  /**
   * These hold the full offsets, but textToMap applies only half of each.
   */
  private int offsetX;

  private int offsetY;
  
  /**
   * scale converts frame pixels to preview size. offWidth and offHeight are pixel offsets that are
   * halved before they are applied to text positions.
   */
  public FaceDetectionTask(DetectionListener listener, ThemedReactContext context, byte[] data, int width, int height, int rotation, float scale, int type, int screenWidth, int screenHeight, int offWidth, int offHeight)
  {
    this.listener = listener;
    this.context = context;
    this.frameData = data;
    this.frameWidth = width;
    this.frameHeight = height;
    this.rotation = rotation;

    frame = new FrameMetadata(width, height, rotation, type);

    // The cast to double avoids integer division. A zero scale or a zero frame size gives an
    // infinite factor.
    scaleX = ((double) screenWidth) / (frame.getWidth() * scale);
    scaleY = ((double) screenHeight) / (frame.getHeight() * scale);
    offsetX = offWidth;
    offsetY = offHeight;
  }

  /**
   * Replaces the face entry with a copy whose bounds are mirrored across the frame width and then
   * rotated by the negated angle read from another entry. Each landmark is passed through this
   * same method, so each landmark must itself hold the face entry and the landmark array. The
   * recursion ends at a landmark whose array is empty.
   */
  private WritableMap transformFaces(WritableMap original)
  {
    ReadableMap face = original.getMap(StringDecoder.a(21061));
    WritableMap transformedBounds = FaceDetectionUtils.applyAngle(FaceDetectionUtils.positionMirroredHorizontally(face.getMap(StringDecoder.a(21062)), frame.getWidth(), scaleX), -face.getMap(StringDecoder.a(21063)).getDouble(StringDecoder.a(21064)));
    WritableMap transformedFace = Arguments.createMap();
    // merge copies the read-only face into a writable map so that its bounds entry can be
    // replaced.
    transformedFace.merge(face);
    transformedFace.putMap(StringDecoder.a(21062), transformedBounds);
    original.putMap(StringDecoder.a(21061), transformedFace);

    ReadableArray landmarks = original.getArray(StringDecoder.a(21065));
    WritableArray transformedLandmarks = Arguments.createArray();
    int i = 0;
    while (i < landmarks.size())
    {
      WritableMap landmark = Arguments.createMap();
      landmark.merge(landmarks.getMap(i));
      transformFaces(landmark);
      transformedLandmarks.pushMap(landmark);
      i = i + 1;
    }
    original.putArray(StringDecoder.a(21065), transformedLandmarks);

    return original;
  }

  /**
   * Serializes a text element recursively. Children go first under a components key, then the
   * element's value. Bounds are shifted by the halved offsets and multiplied by scaleX and scaleY.
   * Last comes a type string, chosen by whether the element is a TextBlock, a Line or anything
   * else.
   */
  private WritableMap textToMap(com.google.android.gms.vision.text.Text text)
  {
    WritableMap map = Arguments.createMap();
    WritableArray components = Arguments.createArray();

    for (com.google.android.gms.vision.text.Text component : text.getComponents())
    {
      components.pushMap(textToMap(component));
    }

    map.putArray(StringDecoder.a(21066), components);

    map.putString(StringDecoder.a(21067), text.getValue());

    int x = text.getBoundingBox().left;
    int y = text.getBoundingBox().top;
    // Boxes left of the frame midpoint move right by half offsetX, and boxes right of it move
    // left. A box starting exactly at the midpoint stays put. Example: frameWidth 640, left 100,
    // offsetX 40 gives x = 120. Integer halving drops odd remainders. Tops move the same way
    // about the frame's middle row by half offsetY.
    if (text.getBoundingBox().left < frameWidth / 2)
    {
      x = x + (offsetX / 2);
    }
    else if (text.getBoundingBox().left > frameWidth / 2)
    {
      x = x - (offsetX / 2);
    }
    if (text.getBoundingBox().top < frameHeight / 2)
    {
      y = y + (offsetY / 2);
    }
    else if (text.getBoundingBox().top > frameHeight / 2)
    {
      y = y - (offsetY / 2);
    }   

    WritableMap originMap = Arguments.createMap();
    // Continuing the example above, x 120 with scaleX 2.0 gives an origin x of 240.0.
    originMap.putDouble(StringDecoder.a(21068), x * scaleX);
    originMap.putDouble(StringDecoder.a(21069), y * scaleY);

    WritableMap sizeMap = Arguments.createMap();

    // Width and height are scaled but not shifted.
    sizeMap.putDouble(StringDecoder.a(21070), text.getBoundingBox().width() * scaleX);
    sizeMap.putDouble(StringDecoder.a(21071), text.getBoundingBox().height() * scaleY);

    WritableMap bounds = Arguments.createMap();
    bounds.putMap(StringDecoder.a(21072), originMap);
    bounds.putMap(StringDecoder.a(21073), sizeMap);

    map.putMap(StringDecoder.a(21074), bounds);

    String classification;
    // TextBlock is tested first. A Line goes to the second branch, and any other element goes to
    // the third.
    if(text instanceof com.google.android.gms.vision.text.TextBlock) {
      classification = StringDecoder.a(21075);
    }else if(text instanceof com.google.android.gms.vision.text.Line) {
      classification = StringDecoder.a(21076);
    }else {
      classification = StringDecoder.a(21077);
    }
    map.putString(StringDecoder.a(21078),classification);

    return map;
  }

  /**
   * Returns null if the task was cancelled before it started or if there is no listener. Otherwise
   * it builds a new recognizer on every run and converts the raw bytes into a frame using the
   * stored size and rotation.
   */
  public SparseArray<com.google.android.gms.vision.text.TextBlock> detect(Void... ignored)
  {
    // Check if the detection wasn't cancelled too early
    if (isCancelled() || listener == null)
    {
      return null;
    }

    detector = new com.google.android.gms.vision.text.TextRecognizer.Builder(context).build();

    DetectionFrame convertedFrame = FrameFactory.buildFrame(frameData, frameWidth, frameHeight, rotation);

    // The result is keyed by block id. deliverResults walks it by index with valueAt.
    return detector.detect(convertedFrame.getFrame());
  }

  public void deliverResults(SparseArray<com.google.android.gms.vision.text.TextBlock> result)
  {
    // Calls AsyncTask's default onPostExecute, not the override, which would lead back into this
    // method.
    super.onPostExecute(result);

    // Guarded because detector is null when detect returned early.
    if (detector != null) {
      detector.release();
    }

    // A null result skips onDetected but still reaches the completion call below.
    if (result != null)
    {
      WritableArray resultArray = Arguments.createArray();
      for (int i = 0; i < result.size(); i++)
      {
        com.google.android.gms.vision.text.TextBlock textBlock = result.valueAt(i);
        WritableMap textMap = textToMap(textBlock);

        // Only type 1 frames get the mirror and angle step. Other frames keep the shifted and
        // scaled positions.
        if (frame.getType() == 1)
        {
          textMap = transformFaces(textMap);
        }

        resultArray.pushMap(textMap);
      }

      listener.onDetected(resultArray);
    }

    // Notify the listener that the task has finished
    listener.onDetectionTaskCompleted();
  }

  /**
   * Uses the raw AsyncTask signature. The typed detect does the work, and onPostExecute casts its
   * result back.
   */
  @Override
  public Object doInBackground(Object[] ignored)
  {
    return detect();
  }

  @Override
  public void onPostExecute(Object result)
  {
    deliverResults((SparseArray) result);
  }
}

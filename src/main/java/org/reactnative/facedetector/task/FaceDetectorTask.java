/*
 * Detects faces in an image file named by a URI in options, then resolves a promise with the faces
 * and the image size, rotation and URI. onPreExecute checks the URI first. It rejects the promise
 * and cancels the task when the URI is missing, has no path, lies outside the app's cache or files
 * directory, or names no existing file. doInBackground calls detect, which builds a detector from
 * options, decodes the bitmap and reads the EXIF orientation. onPostExecute calls deliverResults.
 */
package org.reactnative.facedetector.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.IOException;

import org.reactnative.facedetector.FaceDetectionUtils;
import org.reactnative.facedetector.FaceDetectorConfig;
import org.reactnative.frame.DetectionFrame;
import org.reactnative.frame.FrameFactory;

import lorvolin.StringDecoder;

public class FaceDetectorTask extends AsyncTask
{
  private ReadableMap options;

  private int width = 0;

  private int height = 0;

  /**
   * Filled in by detect. It stays 0 if the EXIF read fails.
   */
  private int rotation = 0;

  private FaceDetectorConfig detector;

  private Promise promise;

  private String uri;

  /**
   * Set in onPreExecute from the URI's path and read later by detect.
   */
  private String filePath;

  private Context context;

  /**
   * Tracking is always switched off. Mode, landmark type and classification type are set only when
   * options contain those keys.
   */
  private static FaceDetectorConfig createDetector(ReadableMap options, Context context)
  {
    FaceDetectorConfig detector = new FaceDetectorConfig(context);

    detector.setTracking(false);

    if (options.hasKey(StringDecoder.a(3272)))
    {
      detector.setMode(options.getInt(StringDecoder.a(3272)));
    }

    if (options.hasKey(StringDecoder.a(3273)))
    {
      detector.setLandmarkType(options.getInt(StringDecoder.a(3273)));
    }

    if (options.hasKey(StringDecoder.a(3274)))
    {
      detector.setClassificationType(options.getInt(StringDecoder.a(3274)));
    }

    return detector;
  }

  public FaceDetectorTask(Context context, ReadableMap options, Promise promise)
  {
    // uri may end up null, and onPreExecute rejects that case.
    this.uri = options.getString(StringDecoder.a(3271));
    this.promise = promise;
    this.options = options;
    this.context = context;
  }

  public SparseArray<com.google.android.gms.vision.face.Face> detect(Void... ignored)
  {
    // Check if the detection wasn't cancelled too early
    if (isCancelled())
    {
      return null;
    }

    detector = createDetector(options, context);

    Bitmap image = BitmapFactory.decodeFile(filePath);

    width = image.getWidth();
    height = image.getHeight();
    try
    {
      androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(filePath);
      // If the EXIF read fails, the error is logged and detection goes on with rotation 0.
      rotation = exif.getAttributeInt(StringDecoder.a(3275), 0);
    }
    catch (IOException e)
    {
      String message = StringDecoder.a(3276) + filePath + StringDecoder.a(3277);
      Log.e(StringDecoder.a(3278), message, e);
    }

    DetectionFrame frame = FrameFactory.buildFrameFromBitmap(image);

    return detector.detect(frame);
  }

  public void deliverResults(SparseArray<com.google.android.gms.vision.face.Face> result)
  {
    super.onPostExecute(result);

    WritableMap response = Arguments.createMap();
    WritableArray facesArray = Arguments.createArray();
    // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so this runs only
    // for a task that was not cancelled.
    for (int i = 0; i < result.size(); i++)
    {
      com.google.android.gms.vision.face.Face face = result.valueAt(i);
      WritableMap faceMap = FaceDetectionUtils.serializeFace(face);

      // Negates each angle and wraps it with % 360. For example, 30 becomes 330 and -30 becomes
      // 30. An input above 360 stays negative, because Java's % keeps the sign of the dividend.
      faceMap.putDouble(StringDecoder.a(3279), (-faceMap.getDouble(StringDecoder.a(3279)) + 360.0) % 360.0);
      faceMap.putDouble(StringDecoder.a(3280), (-faceMap.getDouble(StringDecoder.a(3280)) + 360.0) % 360.0);

      facesArray.pushMap(faceMap);
    }

    response.putArray(StringDecoder.a(3281), facesArray);

    WritableMap image = Arguments.createMap();
    image.putInt(StringDecoder.a(3282), width);
    image.putInt(StringDecoder.a(3283), height);
    image.putInt(StringDecoder.a(3284), rotation);
    image.putString(StringDecoder.a(3285), uri);
    response.putMap(StringDecoder.a(3286), image);

    // The detector is released only after every face has been serialized.
    detector.release();
    promise.resolve(response);
  }

  @Override
  public Object doInBackground(Object[] ignored)
  {
    return detect();
  }

  @Override
  public void onPreExecute()
  {
    // Every rejection uses the same error code and cancels the task. detect then sees isCancelled
    // and returns null, and onPostExecute is never reached.
    if (uri == null)
    {
      promise.reject(StringDecoder.a(3287), StringDecoder.a(3288));
      cancel(true);
      return;
    }

    // A URI with no path part gives null, which is rejected below.
    filePath = Uri.parse(uri).getPath();

    if (filePath == null)
    {
      promise.reject(StringDecoder.a(3287), StringDecoder.a(3290) + uri + StringDecoder.a(3289));
      cancel(true);
      return;
    }

    // Accepts only paths that start with the app's cache or files directory path, compared as
    // strings.
    boolean isInAppStorage = (filePath.startsWith(context.getCacheDir().getPath()) || filePath.startsWith(context.getFilesDir().getPath()));
    if (isInAppStorage == false)
    {
      promise.reject(StringDecoder.a(3287), StringDecoder.a(3291));
      cancel(true);
      return;
    }

    File file = new File(filePath);
    if (file.exists() == false)
    {
      promise.reject(StringDecoder.a(3287), StringDecoder.a(3292) + filePath + StringDecoder.a(3289));
      cancel(true);
      return;
    }
  }

  @Override
  public void onPostExecute(Object result)
  {
    deliverResults((SparseArray) result);
  }
}

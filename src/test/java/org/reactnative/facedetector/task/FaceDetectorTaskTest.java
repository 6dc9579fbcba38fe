/*
 * Runs FaceDetectorTask on the calling thread with an options map holding a URI and the int 1,
 * then drains the main looper so the result step posted there settles the Promise. One test checks
 * the resolved answer for a stored PNG; the other checks the rejection code and message for each
 * bad URI.
 */
package org.reactnative.facedetector.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectorTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Promise run(String uri) {
        WritableMap options = Arguments.createMap();
        options.putString(StringDecoder.a(3271), uri);
        // The value 1 goes under a second decoded key; its meaning is not asserted here.
        options.putInt(StringDecoder.a(3272), 1);
        Promise promise = new Promise();
        // Runnable::run as executor does the background step synchronously; idling the main looper
        // then runs the step posted to it, so the Promise is settled when run returns.
        new FaceDetectorTask(context, options, promise).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        return promise;
    }

    @Test
    public void resolvesFacesAndImageOfStoredPicture() throws Exception {
        // White picture with a dark stroke from top left to bottom right: the stand-in's face is
        // tilted 45 degrees counter-clockwise, and the task flips that angle to 315.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Black pixels at (5,5) through (24,24): a 20-pixel diagonal on the white 40x30 picture.
        for (int i = 5; i < 25; i++) {
            bitmap.setPixel(i, i, Color.BLACK);
        }
        File file = new File(context.getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument and stores the pixels losslessly, so the detector
            // reads exactly what was drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String uri = Uri.fromFile(file).toString();

        ReadableMap response = (ReadableMap) run(uri).getValue();
        ReadableArray faces = response.getArray(StringDecoder.a(3281));
        assertEquals(1, faces.size());
        assertEquals(0.0, faces.getMap(0).getDouble(StringDecoder.a(3279)), 1e-6);
        assertEquals(315.0, faces.getMap(0).getDouble(StringDecoder.a(3280)), 1e-3);
        ReadableMap image = response.getMap(StringDecoder.a(3286));
        // Width 40 and height 30 are those of the stored bitmap.
        assertEquals(40, image.getInt(StringDecoder.a(3282)));
        assertEquals(30, image.getInt(StringDecoder.a(3283)));
        // The orientation tag's name is hidden: no such tag, so the default 0 stays.
        assertEquals(0, image.getInt(StringDecoder.a(3284)));
        // The image map echoes the URI string exactly as it was passed in.
        assertEquals(uri, image.getString(StringDecoder.a(3285)));
    }

    @Test
    public void rejectsMissingUriForeignPathAndMissingFile() {
        // A path in the cache folder that is never written, so the file is missing.
        String missing = new File(context.getCacheDir(), "none.png").getPath();
        // Each row is a URI and its expected message: no URI, a non-file scheme, a file URI under
        // /tmp, and a missing file. The /tmp case's message has no path in it, unlike the scheme
        // and missing-file cases, which wrap the offending text in decoded parts.
        String[][] cases = {
            {null, StringDecoder.a(3288)},
            {"mailto:someone", StringDecoder.a(3290) + "mailto:someone" + StringDecoder.a(3289)},
            {"file:///tmp/face.png", StringDecoder.a(3291)},
            {"file://" + missing, StringDecoder.a(3292) + missing + StringDecoder.a(3289)},
        };
        for (String[] c : cases) {
            Promise promise = run(c[0]);
            // All four failures share one rejection code and differ only in the message.
            assertEquals(StringDecoder.a(3287), promise.getCode());
            assertEquals(c[1], promise.getMessage());
            // The Promise stub keeps its value null once rejected, so this confirms nothing was
            // also resolved.
            assertNull(promise.getValue());
        }
    }
}

package org.reactnative.camera.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.List;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectionTaskTest {
    private final List<WritableArray> detected = new ArrayList<>();
    private int completed = 0;

    private final DetectionListener listener = new DetectionListener() {
        @Override
        public void onDetected(WritableArray data) {
            detected.add(data);
        }

        @Override
        public void onDetectionTaskCompleted() {
            completed++;
        }
    };

    /** An 8x6 NV21 frame, dark but for a bright patch over columns 2-4 of rows top to top + 1. */
    private FaceDetectionTask task(DetectionListener listener, int type, int top) {
        byte[] nv21 = new byte[8 * 6 * 3 / 2];
        for (int y = top; y <= top + 1; y++) {
            for (int x = 2; x <= 4; x++) {
                nv21[y * 8 + x] = (byte) 200;
            }
        }
        // Preview 16x12 at scale 1: factor 2 each way; offsets 4 and 2 pixels.
        return new FaceDetectionTask(listener, new ThemedReactContext(RuntimeEnvironment.getApplication()),
            nv21, 8, 6, 0, 1f, type, 16, 12, 4, 2);
    }

    private static double get(ReadableMap text, int map, int key) {
        return text.getMap(StringDecoder.a(21074)).getMap(StringDecoder.a(map)).getDouble(StringDecoder.a(key));
    }

    @Test
    public void handsListenerBlocksWithLinesAndPreviewBoundsThenCompletes() {
        task(listener, 0, 1).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, detected.size());
        assertEquals(1, completed);
        ReadableArray blocks = detected.get(0);
        assertEquals(1, blocks.size());
        ReadableMap block = blocks.getMap(0);
        assertEquals(StringDecoder.a(21075), block.getString(StringDecoder.a(21078)));
        assertEquals("", block.getString(StringDecoder.a(21067)));
        // Left 2 is left of the middle: moved right by half of 4; top moved down by half of 2.
        assertEquals(8.0, get(block, 21072, 21068), 0);
        assertEquals(4.0, get(block, 21072, 21069), 0);
        assertEquals(6.0, get(block, 21073, 21070), 0);
        assertEquals(4.0, get(block, 21073, 21071), 0);
        ReadableArray lines = block.getArray(StringDecoder.a(21066));
        assertEquals(1, lines.size());
        assertEquals(StringDecoder.a(21076), lines.getMap(0).getString(StringDecoder.a(21078)));
        assertEquals(8.0, get(lines.getMap(0), 21072, 21068), 0);

        // A short box below the middle row moves up by half of 2: top 4 becomes 3.
        task(listener, 0, 4).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6.0, get(detected.get(1).getMap(0), 21072, 21069), 0);
    }

    @Test
    public void mirroringOfTypeOneStopsAtHiddenKeys() {
        // transformFaces reads the bounds under other hidden keys than textToMap wrote them:
        // with placeholders it finds none.
        FaceDetectionTask task = task(listener, 1, 1);
        assertThrows(NullPointerException.class, () -> task.deliverResults(task.detect()));
    }

    @Test
    public void cancelledTaskReportsOnlyCompletion() {
        FaceDetectionTask task = task(listener, 0, 1);
        task.cancel(false);
        task.deliverResults(task.detect());
        assertEquals(0, detected.size());
        assertEquals(1, completed);
        assertNull(task(null, 0, 1).detect());
    }
}

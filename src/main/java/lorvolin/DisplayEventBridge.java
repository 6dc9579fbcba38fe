/*
 * Forwards display added, changed and removed callbacks to native methods a, b and c in that
 * order, passing only the display id. The annotation limits it to API 17 and later, where
 * DisplayListener exists.
 */
package lorvolin;

import android.hardware.display.DisplayManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class DisplayEventBridge implements DisplayManager.DisplayListener {
    public static native void a(int displayId);

    public static native void b(int displayId);

    public static native void c(int displayId);

    @Override
    public void onDisplayAdded(int displayId) {
        a(displayId);
    }

    @Override
    public void onDisplayChanged(int displayId) {
        b(displayId);
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        c(displayId);
    }
}

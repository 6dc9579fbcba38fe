/*
 * Checks that Robolectric starts the app through StartupApplication from the manifest, that
 * NativeLibLocator finds the armeabi-v7a library in the app APK, and that the native decoder
 * answers once the library is loaded.
 */
package lorvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupApplicationTest {
    @Test
    public void startsFromManifestAndLoadsNativeRuntime() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StartupApplication);
        NativeLibLocator locator = new NativeLibLocator();
        // Under this test setup the located APK path ends in app.apk.
        assertTrue(locator.getApkPath().endsWith("app.apk"));
        assertEquals("lib/armeabi-v7a/libogmpimobjekl.so", locator.findLibrary());
        // The library is loaded: a native call answers, a different string for each number.
        assertNotEquals(StringDecoder.a(1), StringDecoder.decode(2));
    }
}

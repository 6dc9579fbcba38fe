/*
 * Runs one-time startup in two steps, both inside one synchronized method. The first step starts
 * the crash reporter thread and then loads the native library through NativeLibraryLoader. The
 * second step, taken on the first call that supplies an application, passes that application to
 * native c. Each step is guarded by its own flag, so each runs at most once. ensureInitialized
 * covers the first step from static initializers, and attach covers both steps from the
 * application. An IOException from loading is rethrown as RuntimeException.
 */
package lorvolin;

import android.app.Application;

import java.io.IOException;

public class NativeBootstrap {
    /**
     * Cleared before initialize runs, so an initialize that fails is not attempted again.
     */
    private static boolean pendingInit = true;
    private static boolean pendingNativeLoad = true;
    /**
     * Time of the first bootstrap call in milliseconds. Zero means it has not been recorded yet.
     */
    private static long startTime = 0;

    static {
        NativeBootstrap.ensureInitialized();
    }

    private static void initialize() throws IOException {
        NativeLibLocator locator = new NativeLibLocator();
        // The reporter thread is started before the library load begins.
        CrashReporter.startReporter();
        NativeLibraryLoader loader = new NativeLibraryLoader(locator);
        loader.loadNativeLibrary();
    }

    private static synchronized void bootstrap(StartupApplication app) {
        try {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            if (pendingInit) {
                pendingInit = false;
                initialize();
            }

            if (pendingNativeLoad && app != null) {
                pendingNativeLoad = false;
                loadNative(app);
            }
        } catch (IOException error) {
            throw new RuntimeException(error);
        }
    }

    private static void loadNative(StartupApplication app) {
        c(app);
    }

    /**
     * The flag check here is not synchronized. bootstrap checks the flag again while holding the
     * lock.
     */
    public static void ensureInitialized() {
        if (pendingInit) {
            bootstrap(null);
        }
    }

    public static void attach(StartupApplication app) {
        // Null is rejected because bootstrap(null) would run only the first step.
        if (app == null) {
            throw new NullPointerException();
        }

        bootstrap(app);
    }

    public static native void c(StartupApplication app);

    public static native boolean a(Application application);
}

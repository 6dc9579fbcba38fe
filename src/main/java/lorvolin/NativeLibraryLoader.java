package lorvolin;

import java.io.File;
import java.io.IOException;

/**
 * Extracts the native library for this device's ABI from the APK and loads it.
 */
public class NativeLibraryLoader {
    private final NativeLibLocator locator;

    public NativeLibraryLoader(NativeLibLocator locator) {
        this.locator = locator;
    }

    public void loadNativeLibrary() throws IOException {
        String entry = locator.findLibrary();
        String cacheDir = locator.getCacheDir();
        File lib;
        if (cacheDir != null) {
            lib = new File(cacheDir, new File(entry).getName());
        } else {
            // No usable cache directory: the library goes to a temporary file instead.
            lib = File.createTempFile(NativeLibLocator.getLibName(), null);
            lib.deleteOnExit();
        }
        locator.extractEntry(entry, lib.getPath());
        System.load(lib.getAbsolutePath());
    }
}

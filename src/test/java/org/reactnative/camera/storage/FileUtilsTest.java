/*
 * Checks FileUtils' folder and temporary-path helpers and CacheFileHolder's cache file, all under
 * the application's cache directory.
 */
package org.reactnative.camera.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ensureDirectoryMakesMissingFolderAndFailsOnPlainFile() throws Exception {
        File folder = new File(context.getCacheDir(), "camera/pictures");
        // Neither "camera" nor "pictures" exists yet; ensureDirectory creates both and returns the
        // same File object it was given.
        assertSame(folder, FileUtils.ensureDirectory(folder));
        assertTrue(folder.isDirectory());
        File plain = new File(folder, "plain");
        assertTrue(plain.createNewFile());
        // A plain file already occupies the path, so it cannot become a folder and IOException is
        // thrown instead of returning.
        assertThrows(IOException.class, () -> FileUtils.ensureDirectory(plain));
    }

    @Test
    public void createTempPathNamesNewFileInFolderWithExtension() {
        File folder = new File(context.getCacheDir(), "temp");
        // createTempPath creates the folder but only names the file: it does not exist yet, lies
        // directly in the folder, ends with the extension, and a second call gives another name.
        String path = FileUtils.createTempPath(folder, ".jpg");
        assertTrue(folder.isDirectory());
        assertEquals(folder, new File(path).getParentFile());
        assertTrue(path.endsWith(".jpg"));
        assertFalse(new File(path).exists());
        assertNotEquals(path, FileUtils.createTempPath(folder, ".jpg"));
    }

    @Test
    public void cacheFileJoinsHiddenNameToCacheFolder() {
        // The name is a hidden string: with the placeholder the file lands beside the cache folder.
        File file = new CacheFileHolder(context).getCacheFile();
        // The expected path is the cache folder's path joined with the decoded name and no
        // separator in between.
        assertEquals(context.getCacheDir().getPath() + StringDecoder.a(20939), file.getPath());
    }
}

/*
 * Checks NativeLibLocator's lookup of an entry name in a zip archive built in a temporary folder.
 * Also checks that findLibrary throws FileNotFoundException naming the APK path when its entry
 * table is empty.
 */
package lorvolin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeLibLocatorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void containsEntryLooksInTheArchive() throws Exception {
        // The archive holds a single one-byte entry; containsEntry must match its full path, and a
        // sibling name in the same folder is not found.
        File archive = folder.newFile("test.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("lib/x86/libtest.so"));
            zip.write(1);
            zip.closeEntry();
        }
        assertTrue(NativeLibLocator.containsEntry(archive.getPath(), "lib/x86/libtest.so"));
        assertFalse(NativeLibLocator.containsEntry(archive.getPath(), "lib/x86/libother.so"));
    }

    @Test
    public void findLibraryNamesTheArchiveWhenNoAbiMatches() throws Exception {
        NativeLibLocator locator = new NativeLibLocator();
        // An empty entry table leaves no ABI folder to match, so findLibrary must throw; fail()
        // catches the case where it returns instead.
        locator.entries = new HashMap<>();
        try {
            locator.findLibrary();
            fail();
        } catch (FileNotFoundException expected) {
            assertTrue(expected.getMessage().endsWith(locator.getApkPath()));
        }
    }
}

/*
 * Checks two things about RecorderFactory: which recorder singleton it returns for a platform and
 * package text, and that the two recorders and PreferenceStore write counts and values into
 * shared-preference files named by decoded numbers. Each write is checked by polling with
 * Await.until before asserting, so the test holds whether the store writes at once or later.
 */
package com.igaworks.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.SharedPreferences;

import com.igaworks.Await;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecorderFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the preference file whose name the decoder gives for this number, in mode 0, which is
     * Context.MODE_PRIVATE.
     */
    private SharedPreferences prefs(int name) {
        return app.getSharedPreferences(StringDecoder.decode(name), 0);
    }

    @Test
    public void picksTheRecorderByPlatformAndPackage() {
        // Only the first argument decides whether any recorder comes back at all; the second then
        // picks between the two singletons, and the third is 0 in every case.
        String platform = StringDecoder.decode(12981);
        assertSame(SecondaryRecorder.getInstance(), RecorderFactory.create(platform, StringDecoder.decode(12982), 0));
        assertSame(PrimaryRecorder.getInstance(), RecorderFactory.create(platform, "other", 0));
        assertNull(RecorderFactory.create("other", "other", 0));
    }

    @Test
    public void recordersAndPreferenceStoreWriteTheirFiles() throws Exception {
        // Primary: a count in file type 1 goes up by one; a value lands in file type 2.
        String countKey = "pkg" + StringDecoder.decode(16437) + "k";
        // commit writes synchronously, so the seed "4" is stored before incrementCount reads it.
        prefs(13110).edit().putString(countKey, "4").commit();
        PrimaryRecorder.getInstance().incrementCount(app, 1, "pkg", "k");
        Await.until(() -> !"4".equals(prefs(13110).getString(countKey, null)));
        // The stored count carries a decoded suffix after the number, so 4 plus one is expected as
        // "5" followed by that suffix.
        assertEquals("5" + StringDecoder.decode(16439), prefs(13110).getString(countKey, null));
        PrimaryRecorder.getInstance().storeValue(app, 2, "pkg", "k", "v");
        // File type 2 lands in another file than type 1 and joins package and key with another
        // decoded separator.
        Await.until(() -> prefs(13109).contains("pkg" + StringDecoder.decode(16483) + "k"));
        assertEquals("v", prefs(13109).getString("pkg" + StringDecoder.decode(16483) + "k", null));

        // Secondary: its own file and separator.
        String secondaryKey = "pkg" + StringDecoder.decode(14952) + "k";
        prefs(13121).edit().putString(secondaryKey, "1").commit();
        SecondaryRecorder.getInstance().incrementCount(app, 0, "pkg", "k");
        // Same pattern as the primary count: the seeded "1" becomes "2" plus this recorder's own
        // suffix.
        Await.until(() -> !"1".equals(prefs(13121).getString(secondaryKey, null)));
        assertEquals("2" + StringDecoder.decode(14954), prefs(13121).getString(secondaryKey, null));

        PreferenceStore.getInstance().storeCount(app, 7);
        // The key is the number 7 followed by a decoded suffix; the default 0 keeps the poll going
        // until the int 7 is written.
        Await.until(() -> prefs(12773).getInt(7 + StringDecoder.decode(7211), 0) == 7);
    }
}

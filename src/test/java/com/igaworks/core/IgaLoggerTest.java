/*
 * Checks when IgaLogger.log prints, using ShadowLog to count the lines added under a tag. The
 * logger's static installMode, appKey and appSecret decide the outcome, so the test resets them
 * before each stage. installMode is worked out from whether the package named by
 * StringDecoder.decode(14153) is installed: 1 while it is missing and 2 once it is present. Type 3
 * with the debugging flag stands for a debugging line, and type 0 for an error.
 */
package com.igaworks.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Log;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IgaLoggerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int printed(String tag, String message, int type, boolean isDebugging) {
        // Counts the difference before and after the call, since ShadowLog keeps the earlier lines
        // under the same tag.
        int before = ShadowLog.getLogsForTag(tag).size();
        IgaLogger.log(app, tag, message, type, isDebugging);
        return ShadowLog.getLogsForTag(tag).size() - before;
    }

    @Test
    public void printsOrSuppressesByInstallModeAndDebuggingFlag() {
        // With installMode reset to 0 the logger works the mode out again, and it reads 1 further
        // down.
        IgaLogger.installMode = 0;
        IgaLogger.appKey = null;
        IgaLogger.appSecret = null;
        // Install mode 1 (the checked package is missing): debugging lines are suppressed, others print.
        assertEquals(0, printed("t", "debugging", 3, true));
        assertEquals(1, printed("t", "error", 0, false));
        // Type 0 is printed at Log.ERROR priority.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("t").get(0).type);
        assertEquals(1, IgaLogger.getInstallMode(app));
        // The debugging secret lets debugging lines through; the silencing secret stops everything.
        IgaLogger.appSecret = StringDecoder.decode(14158);
        assertEquals(1, printed("t", "debugging", 3, true));
        IgaLogger.appSecret = StringDecoder.decode(14157);
        assertEquals(0, printed("t", "error", 0, false));
        // The silent app key holds back everything below install mode 2.
        IgaLogger.appSecret = StringDecoder.decode(14158);
        IgaLogger.appKey = StringDecoder.decode(14156);
        assertEquals(0, printed("t", "error", 0, false));
        // Install mode 2: debugging lines print.
        PackageInfo info = new PackageInfo();
        info.packageName = StringDecoder.decode(14153);
        // Installing the checked package through the package manager shadow makes the next lookup
        // give install mode 2.
        shadowOf(app.getPackageManager()).installPackage(info);
        // installMode goes back to 0 so that the mode is looked up again now that the package is
        // present.
        IgaLogger.installMode = 0;
        IgaLogger.appKey = null;
        IgaLogger.appSecret = null;
        assertEquals(1, printed("t", "debugging", 3, true));
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("t").get(1).type);
        assertEquals(2, IgaLogger.getInstallMode(app));
        // Reset at the end because installMode is static and would otherwise carry mode 2 into
        // later tests.
        IgaLogger.installMode = 0;
    }
}

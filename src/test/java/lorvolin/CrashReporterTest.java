/*
 * Checks that CrashReporter reads the first two characters of a report as a hexadecimal code,
 * picks an exception type from it, and hands its handler that exception with the whole text as
 * message, on the calling thread before report returns.
 */
package lorvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @Test
    public void reportHandsTheHandlerTheTypeOfItsCode() throws Exception {
        // The start installs a handler from its own thread.
        for (int i = 0; i < 100 && CrashReporter.getHandler() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(CrashReporter.getHandler());
        List<Throwable> reported = new ArrayList<>();
        CrashReporter.setHandler((thread, error) -> reported.add(error));

        // Worked codes: 0x0A is 10 and gives TimeoutException, 0x17 is 23 and gives
        // ServiceException, 0x06 gives AuthException, 0x7F is 127 and gives NativeException.
        CrashReporter.report("0Afault");
        CrashReporter.report("17fault");
        CrashReporter.report("06fault");
        CrashReporter.report("7Ffault");
        // A one-character text cannot be parsed as two hex digits, yet it still ends up as
        // NativeException rather than failing.
        CrashReporter.report("x");

        assertEquals(TimeoutException.class, reported.get(0).getClass());
        assertEquals("0Afault", reported.get(0).getMessage());
        assertEquals(ServiceException.class, reported.get(1).getClass());
        assertEquals(AuthException.class, reported.get(2).getClass());
        assertEquals(NativeException.class, reported.get(3).getClass());
        assertEquals(NativeException.class, reported.get(4).getClass());
        assertEquals(5, reported.size());
    }

    @Test(expected = NumberFormatException.class)
    public void nonHexCodeIsRefused() {
        // "ZZ" is not hexadecimal, and the resulting NumberFormatException reaches the caller.
        CrashReporter.report("ZZfault");
    }
}

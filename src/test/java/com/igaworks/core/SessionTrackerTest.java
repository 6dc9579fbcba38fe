/*
 * Expects SessionTracker.getInstance to throw an Error from class initialisation instead of
 * returning an instance.
 */
package com.igaworks.core;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    @Test
    public void stopsAtTheHiddenDatePattern() {
        // The class's date format needs the pattern's real text, so the class cannot initialise.
        Error error = assertThrows(Error.class, () -> SessionTracker.getInstance(RuntimeEnvironment.getApplication()));
        // The first use raises ExceptionInInitializerError; once a class has failed to initialise,
        // the JVM answers later uses in the same process with NoClassDefFoundError, so either one
        // is accepted.
        assertTrue(error instanceof ExceptionInInitializerError || error instanceof NoClassDefFoundError);
        if (error instanceof ExceptionInInitializerError) {
            // Only the first kind of error carries the cause, an IllegalArgumentException.
            assertTrue(error.getCause() instanceof IllegalArgumentException);
        }
    }
}

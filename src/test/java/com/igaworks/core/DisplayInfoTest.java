/*
 * Checks DisplayInfo.getDisplayMetrics for a plain application context and for a running activity;
 * in both cases the pixel width matches that context's own resources.
 */
package com.igaworks.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayInfoTest {
    @Test
    public void fillsTheMetricsFromAnActivitysDisplay() {
        // A plain context gives its own resources' metrics.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
            DisplayInfo.getDisplayMetrics(RuntimeEnvironment.getApplication()).widthPixels);
        // After the first call under the default configuration, the static isPortrait flag reads
        // true.
        assertTrue(DisplayInfo.isPortrait);
        // setup() takes the activity through create, start and resume, so it has a window and a
        // display to read from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = DisplayInfo.getDisplayMetrics(activity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, metrics.widthPixels);
        assertTrue(metrics.widthPixels > 0);
    }
}

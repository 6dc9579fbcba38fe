/*
 * Checks DisplayScale and BitmapRounder size conversions on mdpi screens that are set through
 * Robolectric qualifiers, first in portrait and then in landscape. It also checks that
 * makeRoundedBitmap keeps the source's aspect ratio, returns ARGB_8888 and answers null for a null
 * source.
 */
package com.igaworks.adbrix.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayScaleTest {

    @Test
    public void scalesForThePortraitAxesOfTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-port-mdpi");
        assertEquals(45, DisplayScale.toScaledPixels(context, 20, true));
        // An input of 0 gives 1, not 0.
        assertEquals(1, DisplayScale.toScaledPixels(context, 0, false));
        assertEquals(24, DisplayScale.scaleDimension(context, 10, false));
        // BitmapRounder gives 21 for 14 with the flag true in portrait; after rotation the same 21
        // comes back with the flag false, while DisplayScale still gives 45 for the same flag.
        assertEquals(21, BitmapRounder.toPixels(context, 14, true));

        RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-land-mdpi");
        assertEquals(45, DisplayScale.toScaledPixels(context, 20, true));
        assertEquals(21, BitmapRounder.toPixels(context, 14, false));
    }

    @Test
    public void roundsABitmapScaledToTheTargetHeight() {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-port-mdpi");
        Bitmap source = Bitmap.createBitmap(300, 400, Bitmap.Config.RGB_565);

        Bitmap rounded = BitmapRounder.makeRoundedBitmap(context, source, 200, 200);
        // The 300 by 400 source keeps its 3:4 ratio: at height 220 the width is 220 × 3 / 4 = 165.
        assertEquals(165, rounded.getWidth());
        assertEquals(220, rounded.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, rounded.getConfig());
        // A null source gives null rather than an exception.
        assertNull(BitmapRounder.makeRoundedBitmap(context, null, 200, 200));
    }
}

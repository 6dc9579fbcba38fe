/*
 * Checks that SphericalMercatorProjection maps latitude and longitude onto a square world of the
 * given size. Latitude 0, longitude 0 falls at the world's centre, x grows eastward and y grows
 * southward.
 */
package com.google.maps.android.projection;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SphericalMercatorProjectionTest {
    @Test
    public void projectsOntoWorldWithOriginAtItsMiddle() {
        SphericalMercatorProjection projection = new SphericalMercatorProjection(256);
        Point origin = projection.toPoint(new LatLng(0, 0));
        assertEquals(128, origin.x, 1e-9);
        assertEquals(128, origin.y, 1e-9);
        // North is above (smaller y), east to the right; 45 degrees north lies at ln(tan(67.5)) / 2pi.
        Point northEast = projection.toPoint(new LatLng(45, 90));
        // Longitude 90 is a quarter turn east of the centre, so x is 128 + 256 × 90 / 360 = 192.
        assertEquals(192, northEast.x, 1e-9);
        assertEquals(128 - 256 * Math.log(Math.tan(Math.toRadians(67.5))) / (2 * Math.PI), northEast.y, 1e-9);
        Point southWest = projection.toPoint(new LatLng(-45, -180));
        // Longitude -180 is the western edge, so x is 0.
        assertEquals(0, southWest.x, 1e-9);
        // The projection is mirror-symmetric about the equator, so latitude -45 lies as far below
        // the centre as latitude 45 lies above it.
        assertEquals(256 - northEast.y, southWest.y, 1e-9);
    }
}

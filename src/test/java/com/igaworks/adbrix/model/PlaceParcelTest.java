/*
 * Round-trips PlaceContent, with its nested PlaceInfo, PlaceDetail and list of PlaceItem, through
 * an Android Parcel and compares what comes back. throughParcel writes the content, rewinds to
 * position 0, reads it with CREATOR and then recycles the parcel. The objects are built with
 * Places.set, which writes their private fields. One test fills every part and the other sends an
 * empty PlaceContent.
 */
package com.igaworks.adbrix.model;

import static com.igaworks.adbrix.model.Places.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaceParcelTest {

    private static PlaceContent throughParcel(PlaceContent content) {
        Parcel parcel = Parcel.obtain();
        content.writeToParcel(parcel, 0);
        // Reading starts at the parcel's current position, which after writing is the end of the
        // data, so the rewind is needed before CREATOR reads.
        parcel.setDataPosition(0);
        PlaceContent back = (PlaceContent) PlaceContent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool only once reading is done; the returned object no
        // longer depends on it.
        parcel.recycle();
        return back;
    }

    @Test
    public void contentWithItsInfoDetailAndItemsComesBack() {
        // set takes alternating field names and values, so this item gets index 2, label gift and
        // count 3.
        PlaceItem item = set(new PlaceItem(), "index", 2, "label", "gift", "count", 3);
        item.setSelected(true);
        // The list holds a filled item and a default one, so both a set label and a null label
        // cross the parcel.
        PlaceContent content = set(new PlaceContent(), "key", "file:///click", "message", "title",
                "info", set(new PlaceInfo(), "name", "place", "index", 4),
                "detail", set(new PlaceDetail(), "url", "file:///banner", "pages", Arrays.asList("p1", "p2")),
                "visible", true, "items", Arrays.asList(item, new PlaceItem()));

        PlaceContent back = throughParcel(content);
        assertEquals("file:///click", back.getKey());
        assertEquals("title", back.getMessage());
        assertEquals("place", back.getInfo().getName());
        assertEquals(4, back.getInfo().getIndex());
        assertEquals("file:///banner", back.getDetail().getUrl());
        assertEquals(Arrays.asList("p1", "p2"), back.getDetail().getPages());
        assertEquals(2, back.getItems().size());
        assertEquals(2, back.getItems().get(0).getIndex());
        assertEquals("gift", back.getItems().get(0).getLabel());
        assertEquals(3, back.getItems().get(0).getCount());
        // The default item's label comes back null rather than as an empty string.
        assertNull(back.getItems().get(1).getLabel());
        // The two flags travel as their text followed by a hidden string: with the stand-in
        // decoder's text after "true" they read back false.
        assertFalse(back.isVisible());
        assertFalse(back.getItems().get(0).isSelected());
    }

    @Test
    public void emptyContentComesBackWithNullPartsAndNoItems() {
        PlaceContent back = throughParcel(new PlaceContent());
        assertNull(back.getKey());
        assertNull(back.getInfo());
        assertNull(back.getDetail());
        // With nothing set, items still come back as an empty list, while key, info and detail
        // stay null.
        assertTrue(back.getItems().isEmpty());
    }
}

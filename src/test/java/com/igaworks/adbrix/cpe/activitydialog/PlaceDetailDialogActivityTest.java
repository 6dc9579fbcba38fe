/*
 * Drives PlaceDetailDialogActivity under Robolectric. Each test puts place data straight into
 * CampaignRequester.placeResponse, the static field the detail fragments read. A test starts the
 * activity, or a plain FragmentActivity host, with a place id and a page index, then inspects the
 * pages through PlaceDetailsFragment's static instance and current. After each test, clear resets
 * the response so one test's places do not reach the next.
 */
package com.igaworks.adbrix.cpe.activitydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.igaworks.adbrix.campaign.CampaignRequester;
import com.igaworks.adbrix.model.Places;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import lorvolin.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailDialogActivityTest {

    @After
    public void clear() {
        CampaignRequester.placeResponse = null;
    }

    private ActivityController<PlaceDetailDialogActivity> start(int placeId, int index) {
        Intent intent = new Intent().putExtra(StringDecoder.decode(14688), placeId)
                .putExtra(StringDecoder.decode(14689), index);
        // setup() runs the activity through create, start and resume, so the fragments and their
        // views already exist when start returns.
        return Robolectric.buildActivity(PlaceDetailDialogActivity.class, intent).setup();
    }

    @Test
    public void finishesWithoutPlaceIdOrPlaceData() {
        CampaignRequester.placeResponse = Places.response(Places.place(7, "file:///a"));
        // A place id of 0 matches no place, so the activity finishes even though place 7 exists.
        assertTrue(start(0, 0).get().isFinishing());

        CampaignRequester.placeResponse = null;
        // With no place data at all, even a known place id finishes the activity.
        assertTrue(start(7, 0).get().isFinishing());
    }

    /**
     * The page at the index shows its image, loaded through the app's named image store.
     */
    @Test
    public void showsThePlacePagesAtTheIndexAndSavesThePage() throws Exception {
        File image = File.createTempFile("page", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Place 7 is the second entry and has three pages. Index 2 selects the third page, whose
        // image is the temporary file.
        CampaignRequester.placeResponse = Places.response(Places.place(3, "file:///x"),
                Places.place(7, "file:///a", "file:///b", image.toURI().toString()));
        ActivityController<PlaceDetailDialogActivity> controller = start(7, 2);
        assertFalse(controller.get().isFinishing());
        // Pages are found by the position argument that PlaceSlideFragment stores.
        ImageView page = (ImageView) PlaceDetailsFragment.instance.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == 2).findFirst().get().getView();
        // The image loads on a background pool and is posted to the main looper. This loop
        // therefore idles the main looper for up to 500 × 10 ms = 5 s until a drawable appears.
        for (int i = 0; i < 500 && page.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
        assertFalse(page.hasOnClickListeners());

        PlaceDetailsFragment fragment = PlaceDetailsFragment.instance;
        assertTrue(fragment.isAdded());
        // The count of 3 matches place 7's three page urls, and the current item matches the
        // starting index of 2.
        assertEquals(3, fragment.viewPager.getAdapter().getCount());
        assertEquals(2, fragment.viewPager.getCurrentItem());
        assertEquals(CampaignRequester.placeResponse.getResult().getPlaces().get(1).getContent(), fragment.content);

        // Moving to page 1 before saving shows that the saved value is the pager's current page,
        // not the starting index. The activity stores it under the key decoded from 14691.
        fragment.viewPager.setCurrentItem(1);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertEquals(1, saved.getInt(StringDecoder.decode(14691), -1));
    }

    /**
     * Outside the detail dialog (the list dialog shows the details with updateOnly false) a click
     * on a page opens the detail dialog on that place and page.
     */
    @Test
    public void aPageClickOutsideTheDetailDialogOpensIt() {
        CampaignRequester.placeResponse = Places.response(Places.place(7, "file:///a", "file:///b"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PlaceDetailsFragment.newInstance(7, 1, false)).commitNow();
        // Idling lets the pager's child fragments attach and create their views before one of them
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        PlaceDetailsFragment.current.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == 1).findFirst().get().getView().performClick();

        // Robolectric records the intent passed to startActivity, and the test reads it here
        // instead of launching anything.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlaceDetailDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra(StringDecoder.decode(14688), 0));
        assertEquals(1, started.getIntExtra(StringDecoder.decode(14689), 0));
    }
}

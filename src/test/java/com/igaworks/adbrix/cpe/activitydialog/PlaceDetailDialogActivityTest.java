package com.igaworks.adbrix.cpe.activitydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.igaworks.adbrix.campaign.CampaignRequester;
import com.igaworks.adbrix.model.Places;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        return Robolectric.buildActivity(PlaceDetailDialogActivity.class, intent).setup();
    }

    @Test
    public void finishesWithoutPlaceIdOrPlaceData() {
        CampaignRequester.placeResponse = Places.response(Places.place(7, "file:///a"));
        assertTrue(start(0, 0).get().isFinishing());

        CampaignRequester.placeResponse = null;
        assertTrue(start(7, 0).get().isFinishing());
    }

    @Test
    public void showsThePlacePagesAtTheIndexAndSavesThePage() {
        CampaignRequester.placeResponse = Places.response(Places.place(3, "file:///x"),
                Places.place(7, "file:///a", "file:///b", "file:///c"));
        ActivityController<PlaceDetailDialogActivity> controller = start(7, 2);
        assertFalse(controller.get().isFinishing());

        PlaceDetailsFragment fragment = PlaceDetailsFragment.instance;
        assertTrue(fragment.isAdded());
        assertEquals(3, fragment.viewPager.getAdapter().getCount());
        assertEquals(2, fragment.viewPager.getCurrentItem());
        assertEquals(CampaignRequester.placeResponse.getResult().getPlaces().get(1).getContent(), fragment.content);

        fragment.viewPager.setCurrentItem(1);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertEquals(1, saved.getInt(StringDecoder.decode(14691), -1));
    }
}

/*
 * Drives PlaceListDialogActivity under Robolectric in three cases: it finishes when place data or
 * ids are missing, it finishes when building the place view throws, and onShow and onDismiss fire
 * the lifecycle callbacks. The tests share static state with the code under test:
 * CampaignRequester.placeResponse, the activity's callbackHandler and sessionManager, and
 * DisplayInfo's process-wide metrics. Each test sets what it needs, and clear() resets all of it
 * after every test. The create helper puts the id list in the intent under the key from
 * StringDecoder.decode(15529) and runs only onCreate.
 */
package com.igaworks.adbrix.cpe.activitydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.igaworks.adbrix.callback.LifecycleCallback;
import com.igaworks.adbrix.campaign.CampaignRequester;
import com.igaworks.adbrix.cpe.drawing.PlaceDialog;
import com.igaworks.adbrix.model.PlaceConfig;
import com.igaworks.adbrix.model.PlaceSummary;
import com.igaworks.adbrix.model.Places;
import com.igaworks.core.DisplayInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorvolin.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PlaceListDialogActivityTest {

    @After
    public void clear() throws ReflectiveOperationException {
        // Static fields outlive a test, so a later test in the same process would otherwise find
        // place data or callbacks it never installed.
        CampaignRequester.placeResponse = null;
        PlaceListDialogActivity.callbackHandler = null;
        PlaceListDialogActivity.sessionManager = null;
        // PlaceDialog's constructor fills DisplayInfo's process-wide metrics from the activity:
        // they are cleared again for the tests that follow in this process.
        for (String name : new String[] {"initialized", "metrics"}) {
            Field field = DisplayInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            // The metrics field gets a fresh empty DisplayMetrics and the initialized flag gets
            // false, so both start out as in a process that has not yet read a display.
            field.set(null, name.equals("metrics") ? new DisplayMetrics() : false);
        }
    }

    private PlaceListDialogActivity create(ArrayList<Integer> ids) {
        // A null list is still passed to putIntegerArrayListExtra, which is how the null-ids case
        // below reaches the activity.
        Intent intent = new Intent().putIntegerArrayListExtra(StringDecoder.decode(15529), ids);
        // Only create() is run, so the tests judge the outcome by isFinishing and by the
        // controller field rather than by a visible window.
        return Robolectric.buildActivity(PlaceListDialogActivity.class, intent).create().get();
    }

    @Test
    public void finishesWithoutPlaceDataOrListedIds() {
        // No placeResponse is set yet, so even a listed id 7 leaves the activity finishing.
        assertTrue(create(new ArrayList<>(Arrays.asList(7))).isFinishing());

        // With place data present, a null id list and an empty one each still end in finishing.
        CampaignRequester.placeResponse = Places.response(Places.place(7, "file:///a"));
        assertTrue(create(null).isFinishing());
        assertTrue(create(new ArrayList<Integer>()).isFinishing());
    }

    /**
     * With place data and ids the view is built by PlaceDialog, whose constructor parses its
     * selection colours from hidden strings: with the stand-in decoder it stops there, and the
     * activity finishes without a controller.
     */
    @Test
    public void buildingThePlaceViewStopsAtTheHiddenColours() {
        // Place 7 has one page and place 9 has none, so the id list 7, 9 covers both shapes.
        CampaignRequester.placeResponse = Places.response(Places.place(7, "file:///a"), Places.place(9));
        PlaceListDialogActivity activity = create(new ArrayList<>(Arrays.asList(7, 9)));
        assertTrue(activity.isFinishing());
        assertNull(activity.controller);

        // Calling getInstance directly with one place keyed by id 7 lets the test see the
        // IllegalArgumentException itself, which the activity check above sees only as finishing
        // with no controller.
        SparseArray<PlaceSummary> places = new SparseArray<>();
        places.put(7, CampaignRequester.placeResponse.getResult().getPlaces().get(0));
        List<Integer> ids = Arrays.asList(7);
        try {
            PlaceDialog.getInstance(activity, activity, new PlaceConfig(), ids, places, true, 7, 0,
                    null, activity, new Handler(), true, true);
            fail();
        } catch (IllegalArgumentException e) {
            // Color.parseColor(StringDecoder.decode(19048))
        }
    }

    @Test
    public void showReportsStartAndFinishesDismissReportsStop() {
        final List<String> calls = new ArrayList<>();
        PlaceListDialogActivity.callbackHandler = new LifecycleCallback() {
            public void onStart() { calls.add("start"); }
            public void onStop() { calls.add("stop"); }
        };
        // sessionManager has a single method here, so a lambda is enough to record when it is
        // called.
        PlaceListDialogActivity.sessionManager = () -> calls.add("session");
        // get() without create() gives an activity whose onCreate never ran, so onShow and
        // onDismiss are exercised on their own.
        PlaceListDialogActivity activity = Robolectric.buildActivity(PlaceListDialogActivity.class).get();

        activity.onDismiss();
        // The list order checks the sequence: onDismiss reports stop first, then calls the session
        // manager.
        assertEquals(Arrays.asList("stop", "session"), calls);
        activity.onShow();
        assertEquals(Arrays.asList("stop", "session", "start"), calls);
        // After onDismiss and onShow the activity is finishing.
        assertTrue(activity.isFinishing());
    }
}

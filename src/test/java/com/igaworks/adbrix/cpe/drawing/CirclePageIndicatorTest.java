/*
 * Tests CirclePageIndicator's construction, its binding to a ViewPager, its measured size, the
 * forwarding of page changes and the saving of the current page through a Parcel. The plain
 * constructor throws, so every test but the first builds the view through indicator(), which
 * reports edit mode. pager() supplies a ViewPager with a fixed page count whose pages are blank
 * views.
 */
package com.igaworks.adbrix.cpe.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CirclePageIndicatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Outside edit mode the constructor parses its default colours from hidden strings, and with
     * the stand-in decoder it stops there; in edit mode it skips them.
     */
    private CirclePageIndicator indicator() {
        // Java dispatches to this override even while the superclass constructor is running, which
        // is what lets the constructor see edit mode and skip its default colours.
        return new CirclePageIndicator(context) {
            @Override
            public boolean isInEditMode() {
                return true;
            }
        };
    }

    private ViewPager pager(final int pages) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return pages; }
            // Identity comparison works because instantiateItem returns the page view itself as
            // the page's key object.
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) { return new View(context); }
        });
        return pager;
    }

    @Test
    public void constructorStopsAtTheHiddenDefaultColours() {
        try {
            new CirclePageIndicator(context);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void followsItsPagerAndSavesTheSelectedPage() {
        CirclePageIndicator indicator = indicator();
        try {
            // With no pager attached, setCurrentItem throws IllegalStateException.
            indicator.setCurrentItem(1);
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            // A pager without an adapter is refused in the same way.
            indicator.setViewPager(new ViewPager(context));
            fail();
        } catch (IllegalStateException expected) {
        }

        ViewPager pager = pager(5);
        indicator.setViewPager(pager);
        // Radius 6 means each circle is 12 pixels across.
        indicator.setRadius(6);
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For 5 pages the width is five diameters of 12, four gaps of 6 (one radius each) and 1
        // more pixel: 60 + 24 + 1 = 85; the height is one diameter plus 1, which is 13.
        assertEquals(5 * 12 + 4 * 6 + 1, indicator.getMeasuredWidth());
        assertEquals(13, indicator.getMeasuredHeight());

        final List<Integer> forwarded = new ArrayList<>();
        // The pager's page change reaches this listener by way of the indicator that setViewPager
        // linked to it, so the listener sees position 3.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) { forwarded.add(position); }
        });
        pager.setCurrentItem(3);
        assertEquals(List.of(3), forwarded);

        Parcel parcel = Parcel.obtain();
        // Writing the saved state to a parcel and reading it back through CREATOR checks that
        // currentPage survives serialisation and not only in memory.
        indicator.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CirclePageIndicator restored = indicator();
        // A fresh indicator restored from the parcel reports page 3 when asked to save again.
        restored.onRestoreInstanceState(CirclePageIndicator.SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(3, ((CirclePageIndicator.SavedState) restored.onSaveInstanceState()).currentPage);
    }
}

package com.igaworks.adbrix.cpe.activitydialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Adapter with one page per entry of spaceId.
 */
public class PlaceSlidePagerAdapter extends FragmentPagerAdapter {

    private int pageCount;
    private List<String> spaceId;
    private int segmentId;
    private boolean isUpateOnly = false;

    public PlaceSlidePagerAdapter(FragmentManager fm, List<String> spaceId, int segmentId, boolean updateOnly) {
        super(fm);

        // The count is taken once, so later changes to the list do not change it. A null list
        // throws here.
        this.pageCount = spaceId.size();
        this.spaceId = spaceId;
        this.segmentId = segmentId;
        this.isUpateOnly = updateOnly;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes spaceId and is also passed on to the page.
        return PlaceSlideFragment.newInstance(this.spaceId.get(position), this.segmentId, position, this.isUpateOnly);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }
}

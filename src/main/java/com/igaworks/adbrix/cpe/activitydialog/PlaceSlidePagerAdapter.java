/*
 * Pager adapter that builds one PlaceSlideFragment per URL. Each fragment receives its URL and
 * position, together with the shared place id and update flag. The page count is fixed when the
 * adapter is constructed, so later changes to the list do not change getCount.
 */
package com.igaworks.adbrix.cpe.activitydialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Adapter with one page per entry of pageUrls.
 */
public class PlaceSlidePagerAdapter extends FragmentPagerAdapter {

    private int pageCount;
    private List<String> pageUrls;
    private int placeId;
    private boolean updateOnly = false;

    public PlaceSlidePagerAdapter(FragmentManager fm, List<String> pageUrls, int placeId, boolean updateOnly) {
        super(fm);

        // pageUrls must be non-null. Its size is read once here and never again.
        this.pageCount = pageUrls.size();
        this.pageUrls = pageUrls;
        this.placeId = placeId;
        this.updateOnly = updateOnly;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes pageUrls and is also passed on to the page.
        return PlaceSlideFragment.newInstance(this.pageUrls.get(position), this.placeId, position, this.updateOnly);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }
}

package com.igaworks.adbrix.cpe.activitydialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.igaworks.adbrix.campaign.CampaignRequester;
import com.igaworks.adbrix.model.PlaceContent;
import com.igaworks.adbrix.model.PlaceSummary;

/**
 * Shows the pages of one place's detail in a pager, starting at the given index.
 */
public class PlaceDetailsFragment extends Fragment {
    private static final String ARG_PLACE_ID = "placeId";
    private static final String ARG_INDEX = "index";
    private static final String ARG_UPDATE_ONLY = "updateOnly";

    /**
     * The fragment whose pager was built last; the activities save its page.
     */
    public static PlaceDetailsFragment instance;
    /**
     * The fragment made last by newInstance.
     */
    public static PlaceDetailsFragment current;
    public ViewPager viewPager;
    public PlaceContent content;

    public static PlaceDetailsFragment newInstance(int placeId, int index, boolean updateOnly) {
        PlaceDetailsFragment fragment = new PlaceDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLACE_ID, placeId);
        args.putInt(ARG_INDEX, index);
        args.putBoolean(ARG_UPDATE_ONLY, updateOnly);
        fragment.setArguments(args);
        current = fragment;
        return fragment;
    }

    /**
     * The place comes from the place data handed in through CampaignRequester; without it, or
     * without its detail, the fragment shows nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int placeId = getArguments().getInt(ARG_PLACE_ID);
        content = null;
        if (CampaignRequester.placeResponse != null && CampaignRequester.placeResponse.getResult() != null) {
            for (PlaceSummary summary : CampaignRequester.placeResponse.getResult().getPlaces()) {
                if (summary.getPlaceId() == placeId) {
                    content = summary.getContent();
                    break;
                }
            }
        }
        if (content == null || content.getDetail() == null) {
            return null;
        }
        viewPager = new ViewPager(requireContext());
        // FragmentPagerAdapter adds its pages to the pager by the pager's id.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PlaceSlidePagerAdapter(getChildFragmentManager(),
                content.getDetail().getPages(), placeId, getArguments().getBoolean(ARG_UPDATE_ONLY)));
        viewPager.setCurrentItem(getArguments().getInt(ARG_INDEX));
        instance = this;
        return viewPager;
    }
}

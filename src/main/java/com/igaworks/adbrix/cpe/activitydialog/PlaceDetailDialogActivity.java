/*
 * Shows the details of one place in a dimmed, full-width window that hosts a single fragment.
 * onCreate styles the window and reads the place id and start index from the intent. It picks the
 * page to show from saved state, or from the start index on a fresh start, then calls
 * showPlaceFragment, which puts a PlaceDetailsFragment into a frame with a fixed view id.
 * onSaveInstanceState stores the fragment pager's current page so that a recreated activity can
 * reopen on the same page.
 */
package com.igaworks.adbrix.cpe.activitydialog;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.igaworks.adbrix.campaign.CampaignRequester;

import lorvolin.StringDecoder;

public class PlaceDetailDialogActivity extends FragmentActivity {

    /**
     * Set in every onCreate and never cleared in this class, so it holds the most recently created
     * activity, even one that has finished.
     */
    public static PlaceDetailDialogActivity instance;
    private int placeId;
    private int startIndex;
    /**
     * Stays -1 unless onCreate assigns it; restoring from a saved state that lacks the page key
     * also gives -1.
     */
    private int selectedIndex = -1;

    private void showPlaceFragment() {
        FrameLayout mainLayout = new FrameLayout(this);
        // The transaction below targets this same id. The commit runs later, after addContentView
        // has attached this frame, so the container exists by then.
        mainLayout.setId(27033);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Without place data there is nothing to show, so the activity finishes instead of adding
        // an empty view.
        if (CampaignRequester.placeResponse == null || CampaignRequester.placeResponse.getResult() == null)
            finish();
        else {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(27033, PlaceDetailsFragment.newInstance(placeId, selectedIndex, true));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
            this.addContentView(mainLayout, params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance= this;
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Assigning flags replaces every flag already on the window with dimming alone, rather
        // than adding dimming to them.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.6f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        this.placeId = getIntent().getIntExtra(StringDecoder.decode(14688), 0);
        this.startIndex = getIntent().getIntExtra(StringDecoder.decode(14689), 0);

        // 0 is also the default when the extra is absent, so a missing or zero place id closes the
        // activity before any view is built.
        if(this.placeId == 0) {
            finish();
            return;
        }

        try {
            this.selectedIndex = savedInstanceState!=null?
                    savedInstanceState.getInt(StringDecoder.decode(14690), -1):
                    startIndex;
        }catch(Exception e) {
            finish();
            e.printStackTrace();
        }

        showPlaceFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // If no details fragment or pager exists, no page is saved, and the restore in onCreate
        // then falls back to -1.
        if(PlaceDetailsFragment.instance!=null)
            if(PlaceDetailsFragment.instance.viewPager!=null) {
                outState.putInt(StringDecoder.decode(14691), PlaceDetailsFragment.instance.viewPager.getCurrentItem());
            }
    }
}

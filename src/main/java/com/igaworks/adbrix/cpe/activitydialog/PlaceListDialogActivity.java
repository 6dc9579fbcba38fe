/*
 * Hosts the place list as a transparent, full-screen, dimmed window whose content view is built by
 * a PlaceDialog controller. onCreate takes the config from CampaignRequester.placeResponse and
 * fills in empty defaults for any missing parts. It then reads the place ids from the intent,
 * indexes the matching summaries by id, and creates the controller and adds its view. The
 * controller reports back through DialogCallback: onUpdate stacks a PlaceDetailsFragment, onShow
 * reports start and closes, and onDismiss reports stop and runs the session callback. Other code
 * can reach the static fields, and resumed follows the pause and resume cycle.
 */
package com.igaworks.adbrix.cpe.activitydialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.igaworks.adbrix.callback.LifecycleCallback;
import com.igaworks.adbrix.callback.VoidCallback;
import com.igaworks.adbrix.campaign.CampaignRequester;
import com.igaworks.adbrix.cpe.drawing.DialogCallback;
import com.igaworks.adbrix.cpe.drawing.PlaceDialog;
import com.igaworks.adbrix.display.DisplayScale;
import com.igaworks.adbrix.model.PlaceConfig;
import com.igaworks.adbrix.model.PlaceLabels;
import com.igaworks.adbrix.model.PlaceSummary;
import com.igaworks.adbrix.model.TextLabels;
import com.igaworks.core.IgaLogger;

import java.util.List;

import lorvolin.StringDecoder;

public class PlaceListDialogActivity extends FragmentActivity implements DialogCallback {

    private int currentId;
    private int selectedIndex;
    private int placeId;
    /**
     * Holds the result of DisplayScale.toScaledPixels(this, 10, true), set in onCreate.
     */
    public int dialogId;

    private boolean portrait;
    private String sourceName;
    private PlaceConfig config;
    private List<Integer> placeIds;
    /**
     * Keyed by place id, and holds only the summaries whose id appears in placeIds.
     */
    private SparseArray<PlaceSummary> placesById;

    public static PlaceListDialogActivity instance;
    public static LifecycleCallback callbackHandler;
    public static VoidCallback sessionManager;
    public PlaceDialog controller;
    /**
     * Static, so it is shared by all instances: it is true from onResume until the next onPause of
     * whichever instance ran last.
     */
    public static boolean resumed;

    private LinearLayout.LayoutParams layoutParams;
    // Registers this class with the string decoder.
    static {
        StringDecoder.a(PlaceListDialogActivity.class, 356);
    }

    @Override
    public void onUpdate(final int placeId, final int selectedIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // add rather than replace, so each call stacks one more details fragment in the container
        // with id 6553 on top of those already there.
        transaction.add(6553, PlaceDetailsFragment.newInstance(placeId, selectedIndex, false));
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public void onShow() {

        if(callbackHandler!=null) {
            callbackHandler.onStart();
        }
        // The activity closes right after the start callback, whether or not a handler is set.
        this.finish();

    }

    @Override
    public void onDismiss() {

        // Any exception from either callback is swallowed. If onStop throws, sessionManager is not
        // invoked.
        try {
            if(callbackHandler!=null) {
                callbackHandler.onStop();
            }

            if(sessionManager!=null) {
                sessionManager.invoke();
            }

        }catch(Exception e) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            instance = this;
            // Without place data this throws, and the catch below turns that into finish.
            this.config = CampaignRequester.placeResponse.getResult().getConfig();

            // These defaults let the later code and the controller call getLabelSet and
            // getTextLabels without null checks. Each default object supplies its own texts
            // through lazy getters.
            if (config==null){
                config = new PlaceConfig();
            }

            if (config.getLabelSet() == null) {
                config.setLabelSet(new PlaceLabels());
            }

            if (config.getTextLabels() == null) {
                config.setTextLabels(new TextLabels());
            }

            // On restore, current id and index come from saved state and placeId stays 0. On a fresh
            // start only placeId is read, so current id and index keep 0.
            if(savedInstanceState!=null){
                this.currentId = savedInstanceState.getInt(StringDecoder.decode(15525));
                this.selectedIndex = savedInstanceState.getInt(StringDecoder.decode(15526), -1);
            }else{
                this.placeId = this.getIntent().getIntExtra(StringDecoder.decode(15527), 0);
            }

            this.sourceName = this.getIntent().getStringExtra(StringDecoder.decode(15528));
            this.placeIds = this.getIntent().getIntegerArrayListExtra(StringDecoder.decode(15529));

            // A null or empty id list closes the activity. The return skips all window setup.
            if(this.placeIds==null || this.placeIds.size()<1){
                this.finish();
                return;
            }

            this.placesById = new SparseArray<PlaceSummary>();

            // Example: placeIds [3, 7] and places with ids 3, 5 and 7 leave entries for 3 and 7
            // only. A repeated id keeps the last summary, and a null places list throws into the
            // catch, which finishes.
            for(PlaceSummary summary : CampaignRequester.placeResponse.getResult().getPlaces()){
                if(this.placeIds.contains(summary.getPlaceId())){
                    this.placesById.put(summary.getPlaceId(), summary);
                }
            }

            // This must run before any content view is added, and addContentView comes later in
            // this method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialogId = DisplayScale.toScaledPixels(this, 10, true);

            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            // As in the detail activity, this replaces every existing window flag with dimming
            // alone.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.7f;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;

            this.getWindow().setAttributes(layoutParams);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            this.getWindow().getDecorView().setPadding(0,0,0,0);
            this.getWindow().setFormat(PixelFormat.RGBA_8888);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
            this.getWindow().setGravity(Gravity.CENTER);

            // Any orientation other than landscape, including an undefined one, is treated as
            // portrait.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.portrait = false;
            }
            else{
                this.portrait = true;
            }

            IgaLogger.log(this, StringDecoder.decode(15530),
                    String.format(StringDecoder.decode(15531), this.placeId,
                            this.currentId, this.selectedIndex),
                    Log.DEBUG);

            if (this.controller == null) {
                // The first-start flag passed here is true only when there is no saved state.
                this.controller = PlaceDialog.getInstance(
                        this, this, config, placeIds,
                        placesById, portrait, currentId,
                        placeId, sourceName, this, new Handler()
                        ,savedInstanceState==null?true:false, true);
            }

            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.addContentView(this.controller.createView(), this.layoutParams);

        } catch (Exception e) {
            this.finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.resumed = true;

        if(this.controller==null) {
            this.controller=PlaceDialog.getInstance(
                    this, this, config, placeIds,
                    placesById, portrait, currentId,
                    placeId, sourceName, this, new Handler(), true, true);
        }else {
            // An existing controller is pointed at this activity, so it refers to the live
            // instance.
            this.controller.activity = this;
        }

        // Runs on every resume, including the first one after onCreate.
        this.controller.loadCached();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves the controller's current id and, when a details pager exists, its page. If
        // anything here throws, the exception is printed and super still runs.
        try{
            outState.putInt(StringDecoder.decode(15532), this.controller.getCurrentId());
            if(PlaceDetailsFragment.instance!=null)
                if(PlaceDetailsFragment.instance.viewPager!=null) {
                    outState.putInt(StringDecoder.decode(15533),
                            PlaceDetailsFragment.instance.viewPager.getCurrentItem());
                }

        }catch(Exception e){
            e.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }
}

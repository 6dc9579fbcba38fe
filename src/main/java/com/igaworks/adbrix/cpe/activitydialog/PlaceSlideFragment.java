/*
 * Builds one page of a place's detail pager: an ImageView that shows the page's image, loaded
 * through CpeHelper. newInstance puts the url, place id, position and updateOnly flag into the
 * fragment's arguments, and onCreateView reads them back from there. When updateOnly is false, a
 * click starts PlaceDetailDialogActivity on this place and page. The tests show that pages inside
 * that dialog have no click listener.
 */
package com.igaworks.adbrix.cpe.activitydialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.igaworks.adbrix.cpe.CpeHelper;
import com.igaworks.util.image.BitmapListener;
import com.igaworks.util.image.RequestBuilder;

import lorvolin.StringDecoder;

/**
 * One page of a place's detail: the page's image. Outside the detail dialog a click opens that
 * dialog on this place and page.
 */
public class PlaceSlideFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_PLACE_ID = "placeId";
    private static final String ARG_POSITION = "position";
    private static final String ARG_UPDATE_ONLY = "updateOnly";

    public static PlaceSlideFragment newInstance(String url, int placeId, int position, boolean updateOnly) {
        PlaceSlideFragment fragment = new PlaceSlideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_PLACE_ID, placeId);
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_UPDATE_ONLY, updateOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is final because the click listener reads the arguments later, when the page is
        // tapped.
        final Bundle args = getArguments();
        ImageView image = new ImageView(requireContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = args.getString(ARG_URL);
        // The request is the url itself, because RequestBuilder.build returns its tag unchanged.
        // onBitmapLoaded does nothing, so the image appears only because load is handed this
        // ImageView; the dialog test sees the bitmap arrive in it this way.
        CpeHelper.getInstance(requireContext()).load(url, image, null, null,
                new BitmapListener(url, image, RequestBuilder.getInstance().build(url), null) {
                    public void onBitmapLoaded(Bitmap bitmap) {
                    }
                });
        // Pages built with updateOnly true take no listener, so tapping them opens nothing.
        if (!args.getBoolean(ARG_UPDATE_ONLY)) {
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PlaceDetailDialogActivity.class);
                    // The place id and position go under the keys decoded from 14688 and 14689.
                    // These are the same two keys the tests use to start PlaceDetailDialogActivity
                    // and to read back the extras of the intent started here.
                    intent.putExtra(StringDecoder.decode(14688), args.getInt(ARG_PLACE_ID));
                    intent.putExtra(StringDecoder.decode(14689), args.getInt(ARG_POSITION));
                    v.getContext().startActivity(intent);
                }
            });
        }
        return image;
    }
}

/*
 * Provides one shared offer dialog built on AbstractOfferView. getInstance keeps a static instance
 * and only builds a new one when renew is set or none exists yet. refreshTitle adds a white
 * FrameLayout to titleLayout, sized by the compact flag, and then reports the current item's place
 * ID with pendingId through the callback. refreshItems sets the title text from the current item,
 * reports the same pair, rebuilds the item list and reloads the result. onClose empties
 * titleLayout and then calls callback.onShow. Failures are printed, and in refreshTitle they also
 * trigger callback.onShow.
 */
package com.igaworks.adbrix.cpe.drawing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.igaworks.adbrix.cpe.activitydialog.PlaceDetailsFragment;
import com.igaworks.adbrix.model.PlaceConfig;
import com.igaworks.adbrix.model.PlaceSummary;
import com.igaworks.adbrix.display.DisplayScale;

import java.util.List;

public class PlaceDialog extends AbstractOfferView {
    /**
     * The only live dialog; a renewed getInstance replaces it.
     */
    private static PlaceDialog instance;

    private PlaceDialog(final Context context, final Activity activity, final PlaceConfig config, final List<Integer> itemIds, final SparseArray<PlaceSummary> itemsById, final boolean compact, int currentId, final int anchorId, final String trackingTag, final DialogCallback callback, final Handler handler, boolean multiItem) {
        super(context, activity, config, itemIds, itemsById, compact, currentId, anchorId, trackingTag, callback, handler, multiItem);
    }

    /**
     * Reuses the shared instance unless renew is set or none exists yet. A reused instance takes
     * only the new compact flag, and every other argument is ignored.
     */
    public static PlaceDialog getInstance(final Context context, final Activity activity, final PlaceConfig config, final List<Integer> itemIds, final SparseArray<PlaceSummary> itemsById, final boolean compact, final int currentId, final int anchorId, final String trackingTag, final DialogCallback callback, final Handler handler, final boolean renew, boolean multiItem) {
        if (renew || instance == null) {
            instance = new PlaceDialog(context, activity, config, itemIds, itemsById, compact, currentId, anchorId, trackingTag, callback, handler, multiItem);
        } else {
            instance.compact = compact;
        }
        return instance;
    }

    @Override
    public void onClose() {
        try {
            // titleLayout may still be null if no title was ever built, so it is checked first.
            if (titleLayout != null) {
                titleLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onShow();
    }

    @Override
    public void refreshTitle() {
        try {
            contentFrame = new FrameLayout(context);
            LinearLayout.LayoutParams params = null;
            // The compact layout uses 395 by 246 and the full layout 442 by 275, each scaled by
            // DisplayScale; the width and height calls pass different flags.
            if(compact) {
                params = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 395, true), DisplayScale.toScaledPixels(context, 246, false));
            } else {
                params = new LinearLayout.LayoutParams(DisplayScale.toScaledPixels(context, 442, true), DisplayScale.toScaledPixels(context, 275, false));
            }
            contentFrame.setId(6553);
            contentFrame.setLayoutParams(params);
            contentFrame.setBackgroundColor(Color.WHITE);
            titleLayout.addView(contentFrame);
            // Throws if currentId has no entry in itemsById; the catch below then prints the error
            // and calls callback.onShow.
            callback.onUpdate(itemsById.get(currentId).getPlaceId(), pendingId);
            // pendingId is cleared only once PlaceDetailsFragment.current exists and has content;
            // otherwise it is kept and reported again on the next refresh.
            if (pendingId > -1){
                if ((PlaceDetailsFragment.current != null) &&
                        (PlaceDetailsFragment.current.content != null))
                {
                    pendingId = -1;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            callback.onShow();
        }
    }

    @Override
    public void refreshItems() {
        try {
            // Uses the current item's message as the title, and throws if that item is missing,
            // which skips the rest of the refresh.
            titleText.setText(itemsById.get(currentId).getContent().getMessage());
            callback.onUpdate(itemsById.get(currentId).getPlaceId(), pendingId);

            buildItemList();
            // Cleared before loadResult, so loading starts with no result left over from the
            // earlier item.
            currentResult = null;
            loadResult();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}

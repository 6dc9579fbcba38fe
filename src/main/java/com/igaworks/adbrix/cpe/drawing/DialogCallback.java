/*
 * Reports dialog updates as a place ID and selected index, plus show and dismiss events.
 */
package com.igaworks.adbrix.cpe.drawing;

public interface DialogCallback {
    void onUpdate(int placeId, int selectedIndex);

    void onShow();

    void onDismiss();
}

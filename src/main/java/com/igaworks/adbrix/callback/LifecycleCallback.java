/*
 * Declares two argument-free hooks: one for start and one for stop.
 */
package com.igaworks.adbrix.callback;

public interface LifecycleCallback {

    void onStart();
    void onStop();
}

/*
 * Declares a single action that takes no arguments and returns nothing.
 */
package com.igaworks.adbrix.callback;

public interface VoidCallback {
    void invoke();
}

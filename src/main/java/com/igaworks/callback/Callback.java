/*
 * Receives a request's response body, or null when none arrived.
 */
package com.igaworks.callback;

public interface Callback {    
    void onResult(String response);
}

/*
 * Top-level wrapper whose only content is the PlaceResult. getResult returns null when no result
 * was set.
 */
package com.igaworks.adbrix.model;

public class PlaceResponse {

    private PlaceResult result;

    public PlaceResponse() {

    }

    public PlaceResult getResult() {
        return this.result;
    }
}

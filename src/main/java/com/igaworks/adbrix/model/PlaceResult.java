/*
 * Holds the place summaries and the shared config. The list activity replaces a null config with a
 * default, while a null places list makes its onCreate throw and finish.
 */
package com.igaworks.adbrix.model;

import java.util.List;

public class PlaceResult {

    private List<PlaceSummary> places;
    private PlaceConfig config;

    public PlaceResult() {

    }

    public List<PlaceSummary> getPlaces() {
        return this.places;
    }

    public PlaceConfig getConfig() {
        return this.config;
    }
}

/*
 * One place's id, title and content. The list activity keys summaries by getPlaceId and keeps only
 * ids found in its intent's list.
 */
package com.igaworks.adbrix.model;

public class PlaceSummary {

    private int placeId;
    private PlaceContent content;
    private String title;

    public PlaceSummary(){

    }

    public int getPlaceId(){
        return this.placeId;
    }

    public PlaceContent getContent(){
        return this.content;
    }

    public String getTitle(){
        return this.title;
    }
}

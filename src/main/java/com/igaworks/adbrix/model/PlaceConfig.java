/*
 * Holder for a place config's name, text labels and label set. PlaceListDialogActivity uses the
 * setters to put in empty defaults when the labels are missing.
 */
package com.igaworks.adbrix.model;

public class PlaceConfig {

    private String name;
    private TextLabels textLabels;
    private PlaceLabels labelSet;

    public PlaceConfig(){

    }

    public String getName(){
        return this.name;
    }

    public void setLabelSet(PlaceLabels labels){
        this.labelSet = labels;
    }

    public void setTextLabels(TextLabels labels){
        this.textLabels = labels;
    }

    public TextLabels getTextLabels(){
        return this.textLabels;
    }

    public PlaceLabels getLabelSet(){
        return this.labelSet;
    }
}

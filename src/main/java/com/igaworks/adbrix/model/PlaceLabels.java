/*
 * Set of eight display texts. Each getter returns its field, and the first time it finds the field
 * null it stores a fixed decoded default there. The default is therefore built at most once per
 * instance, and later calls return the stored string.
 */
package com.igaworks.adbrix.model;

import lorvolin.StringDecoder;

public class PlaceLabels {

    /**
     * Fields are declared out of numeric order. Each getter is bound to one field by its number;
     * for example, getParticipatedText uses label6.
     */
    private String label6;
    private String label1;
    private String label5;
    private String label3;
    private String label7;
    private String label2;
    private String label4;
    private String label8;

    /**
     * Only null triggers the default; any non-null value is returned unchanged.
     */
    public String getDefaultText(){
        if(label1 == null) {
            label1 = StringDecoder.decode(12948);
        }
        return label1;
    }

    public String getRewardText(){
        if(label2 == null) {
            label2 = StringDecoder.decode(12949);
        }
        return label2;
    }

    public String getHeaderText(){
        if(label3 == null) {
            label3 = StringDecoder.decode(12950);
        }
        return label3;
    }

    public String getFooterText(){
        if(label4 == null) {
            label4 = StringDecoder.decode(12951);
        }
        return label4;
    }

    public String getOtherText(){
        if(label5 == null) {
            label5 = StringDecoder.decode(12952);
        }
        return label5;
    }

    public String getParticipatedText(){
        if(label6 == null) {
            label6 = StringDecoder.decode(12953);
        }
        return label6;
    }

    public String getFailedText(){
        if(label7 == null) {
            label7 = StringDecoder.decode(12954);
        }
        return label7;
    }

    public String getCompleteText(){
        if(label8 == null) {
            label8 = StringDecoder.decode(12955);
        }
        return label8;
    }

}

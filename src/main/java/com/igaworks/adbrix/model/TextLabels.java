/*
 * Set of eleven display values: image, background, three colors, icon, thumbnail, normal,
 * selected, banner and close. Each getter returns its field, and when the field is null it first
 * stores a fixed decoded default there. Getters are bound to fields in order, from getImageUrl
 * with label1 to getCloseUrl with label11.
 */
package com.igaworks.adbrix.model;

import lorvolin.StringDecoder;

public class TextLabels {

    private String label1;
    private String label2;
    private String label3;
    private String label4;
    private String label5;
    private String label6;
    private String label7;
    private String label8;
    private String label9;
    private String label10;
    private String label11;

    /**
     * Only null triggers the default. Storing it means later calls skip decoding and return the
     * same string.
     */
    public String getImageUrl(){
        if(label1 == null) {
            label1 = StringDecoder.decode(11850);
        }
        return label1;
    }

    public String getBackgroundUrl(){
        if(label2 == null) {
            label2 = StringDecoder.decode(11851);
        }
        return label2;
    }

    public String getColorOne(){
        if(label3 == null) {
            label3 = StringDecoder.decode(11852);
        }
        return label3;
    }

    public String getColorTwo(){
        if(label4 == null) {
            label4 = StringDecoder.decode(11853);
        }
        return label4;
    }

    public String getColorThree(){
        if(label5 == null) {
            label5 = StringDecoder.decode(11854);
        }
        return this.label5;
    }

    public String getIconUrl(){
        if(label6 == null) {
            label6 = StringDecoder.decode(11855);
        }
        return this.label6;
    }

    public String getThumbnailUrl(){
        if(label7 == null) {
            label7 = StringDecoder.decode(11856);
        }
        return label7;
    }

    public String getNormalUrl(){
        if(label8 == null) {
            label8 = StringDecoder.decode(11857);
        }
        return label8;
    }

    public String getSelectedUrl(){
        if(label9 == null) {
            label9 = StringDecoder.decode(11858);
        }
        return label9;
    }

    public String getBannerUrl(){
        if(label10 == null) {
            label10 = StringDecoder.decode(11859);
        }
        return label10;
    }

    public String getCloseUrl(){
        if(label11 == null) {
            label11 = StringDecoder.decode(11860);
        }
        return label11;
    }
}

/*
 * Parcelable item with an index, label, count and a selected flag. setSelected is the only way to
 * change the flag after construction. Fields travel in the order index, label, count, selected,
 * and the flag is sent as a string.
 */
package com.igaworks.adbrix.model;

import android.os.Parcel;
import android.os.Parcelable;

import lorvolin.StringDecoder;

public class PlaceItem implements Parcelable {

    private int index;
    private int count;
    private String label;
    /**
     * Starts false. After unparceling it is true only if the string read equals "true" ignoring
     * case.
     */
    private boolean selected = false;

    public PlaceItem() {

    }

    public PlaceItem(Parcel in) {
        this.index = in.readInt();
        this.label = in.readString();
        this.count = in.readInt();
        // The read order must match writeToParcel, or the int and string reads pair up with the
        // wrong values.
        this.selected = Boolean.parseBoolean(in.readString());
    }

    public int getIndex() {
        return this.index;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.label);
        dest.writeInt(this.count);
        dest.writeString(this.selected + StringDecoder.decode(11803));
    }

    //this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PlaceItem createFromParcel(Parcel in) {
            return new PlaceItem(in);
        }

        public PlaceItem[] newArray(int size) {
            return new PlaceItem[size];
        }
    };
}

/*
 * Parcelable pair of a name and an index. writeToParcel writes the name and then the index, and
 * the Parcel constructor must read them back in that same order.
 */
package com.igaworks.adbrix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceInfo implements Parcelable {

    private int index;
    private String name;


    public PlaceInfo() {

    }

    public PlaceInfo(Parcel in) {
        this.name = in.readString();
        this.index = in.readInt();
    }

    public String getName(){
        return this.name;
    }

    public int getIndex(){
        return this.index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.name);
        dest.writeInt(this.index);
    }

    //this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PlaceInfo createFromParcel(Parcel in) {
            return new PlaceInfo(in);
        }

        public PlaceInfo[] newArray(int size) {
            return new PlaceInfo[size];
        }
    };

}

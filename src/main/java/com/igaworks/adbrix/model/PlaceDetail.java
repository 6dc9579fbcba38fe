package com.igaworks.adbrix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable place detail, carried inside PlaceContent.
 */
public class PlaceDetail implements Parcelable {

    public PlaceDetail() {

    }

    public PlaceDetail(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    //this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PlaceDetail createFromParcel(Parcel in) {
            return new PlaceDetail(in);
        }

        public PlaceDetail[] newArray(int size) {
            return new PlaceDetail[size];
        }
    };
}

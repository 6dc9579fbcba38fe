package com.igaworks.adbrix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable place detail, carried inside PlaceContent: the banner url the place list shows and
 * the urls of the pages the detail screens show.
 */
public class PlaceDetail implements Parcelable {

    private String url;
    private List<String> pages;

    public PlaceDetail() {

    }

    public PlaceDetail(Parcel in) {
        this.url = in.readString();
        this.pages = in.createStringArrayList();
    }

    public String getUrl() {
        return this.url;
    }

    public List<String> getPages() {
        return this.pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeStringList(this.pages);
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

/*
 * Parcelable content of one place: key, info, detail, total, message, a visible flag and a list of
 * items. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them (key, info, detail, total, message, visible, items). A change to one side alone misreads
 * every field after it. The boolean is sent as a string.
 */
package com.igaworks.adbrix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lorvolin.StringDecoder;

public class PlaceContent implements Parcelable {

    private PlaceInfo info;
    private PlaceDetail detail;
    private String key;
    private String message;
    private int total;
    private boolean visible;
    private List<PlaceItem> items;

    public PlaceContent(){

    }

    public PlaceContent(Parcel in) {
        this.key = in.readString();
        // The class loaders let the nested parcelables be rebuilt through their own CREATOR
        // fields.
        this.info = in.readParcelable(PlaceInfo.class.getClassLoader());
        this.detail = in.readParcelable(PlaceDetail.class.getClassLoader());
        this.total = in.readInt();
        this.message = in.readString();
        // parseBoolean gives true only for a string equal to "true" ignoring case. Any other text,
        // or null, gives false.
        this.visible = Boolean.parseBoolean(in.readString());
        // Always a new list after unparceling, filled by readTypedList with PlaceItem.CREATOR.
        this.items = new ArrayList<PlaceItem>();
        in.readTypedList(this.items, PlaceItem.CREATOR);
    }

    public String getKey(){
        return this.key;
    }

    public PlaceInfo getInfo(){
        return this.info;
    }

    public PlaceDetail getDetail(){
        return this.detail;
    }

    public String getMessage(){
        return this.message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.detail, flags);
        dest.writeInt(this.total);
        dest.writeString(this.message);
        dest.writeString(visible + StringDecoder.decode(11950));
        dest.writeTypedList(this.items);
    }

    /**
     * Returns the stored list itself, so a caller's changes, such as setSelected on an item, show
     * up in this content.
     */
    public List<PlaceItem> getItems(){
        return items;
    }

    public boolean isVisible(){
        return visible;
    }

    //this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PlaceContent createFromParcel(Parcel in) {
            return new PlaceContent(in);
        }

        public PlaceContent[] newArray(int size) {
            return new PlaceContent[size];
        }
    };
}

/*
 * Holds the display fields of one event detail and can be passed either as a Parcelable or through
 * Java serialization. writeToParcel writes six strings and then the image list, and the private
 * Parcel constructor reads them back in exactly that order, so the two must change together.
 * CREATOR is the Parcelable entry point that calls that constructor.
 */
package com.ixletia.eslite.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixletia.eslite.customClass.StringPair;

import java.io.Serializable;
import java.util.ArrayList;

public class EventDetail implements Parcelable, Serializable{
    public String starViewURL;
    public String title;
    public String time;
    public String location;
    public String description;
    public String permlink;
    public ArrayList<StringPair> images;

    public EventDetail(String starViewURL, String title, String time,
                       String location, String description, String permlink, ArrayList<StringPair> images) {
        this.starViewURL = starViewURL;
        this.title = title;
        this.time = time;
        this.location = location;
        this.description = description;
        this.permlink = permlink;
        this.images = images;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(starViewURL);
        out.writeString(title);
        out.writeString(time);
        out.writeString(location);
        out.writeString(description);
        out.writeString(permlink);
        out.writeList(images);
    }

    public static final Parcelable.Creator<EventDetail> CREATOR = new Parcelable.Creator<EventDetail>() {
        public EventDetail createFromParcel(Parcel in) {
            return new EventDetail(in);
        }

        public EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };

    private EventDetail(Parcel in) {
        starViewURL = in.readString();
        title = in.readString();
        time = in.readString();
        location = in.readString();
        description = in.readString();
        permlink = in.readString();
        // Reads the list written by writeList; a null class loader is passed for the StringPair
        // elements.
        images = in.readArrayList(null);
    }
}

package com.lanbelor.ads.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The copy of a house ("flow") ad in one language. Travels inside FlowAdData, both as a Parcel
 * and through Java serialization.
 */
@Keep
public class FlowMsg implements Parcelable, Serializable {

    @SerializedName("language")
    public String language;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("button")
    public String button;

    public FlowMsg(Parcel in) {
        language = in.readString();
        title = in.readString();
        description = in.readString();
        button = in.readString();
    }

    public static final Creator<FlowMsg> CREATOR = new Creator<FlowMsg>() {
        @Override
        public FlowMsg createFromParcel(Parcel in) {
            return new FlowMsg(in);
        }

        @Override
        public FlowMsg[] newArray(int size) {
            return new FlowMsg[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(button);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButton() {
        return button;
    }
}

/*
 * Pairs a channel id with a name and can be passed either as a Parcelable or through Java
 * serialization. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, id first and then name.
 */
package com.xu.news.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChannelCategoryBean implements Parcelable, Serializable {

    private String channelId;
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor's reads. Swapping them would exchange id and
        // name on the receiving side. writeString accepts null, and readString gives null back.
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
    }

    public ChannelCategoryBean() {
    }

    protected ChannelCategoryBean(Parcel in) {
        this.channelId = in.readString();
        this.channelName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and newArray to build typed arrays
     * of them.
     */
    public static final Parcelable.Creator<ChannelCategoryBean> CREATOR = new Parcelable.Creator<ChannelCategoryBean>() {
        @Override
        public ChannelCategoryBean createFromParcel(Parcel source) {
            return new ChannelCategoryBean(source);
        }

        @Override
        public ChannelCategoryBean[] newArray(int size) {
            return new ChannelCategoryBean[size];
        }
    };
}

/*
 * Gson target holding a list of tags, each with a code, a name and an isRecommend flag. TagsBean
 * can be parcelled: it writes code and name as strings, then the flag as a single byte, and reads
 * them back in the same order.
 */
package com.xu.news.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChannelCategoryBeanVI implements Serializable {


    @SerializedName("tags")
    public List<TagsBean> tags;

    /**
     * Parcelable, and Serializable like the outer class.
     */
    public static class TagsBean implements Parcelable, Serializable {

        public String code;
        public String name;

        public boolean isRecommend = false;

        public TagsBean(Parcel in) {
            code = in.readString();
            name = in.readString();
            // The flag travels as one byte; 1 reads back as true, and any other nonzero byte would
            // too.
            isRecommend = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
            // Parcel is used here to carry the boolean as a byte, 1 for true and 0 for false.
            dest.writeByte((byte) (isRecommend ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
            @Override
            public TagsBean createFromParcel(Parcel in) {
                return new TagsBean(in);
            }

            @Override
            public TagsBean[] newArray(int size) {
                return new TagsBean[size];
            }
        };
    }


}

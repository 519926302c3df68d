/*
 * Gson target for a list of articles. Each article carries display fields plus showType, which
 * transform turns into one of three list item adapters. hasRead and hasAddCoin default to false
 * and are filled from the JSON when present.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;
import com.renmerel.widgets.adapter.AdapterItem;
import com.xu.news.video.adapter.RightImageNewsAdapter;
import com.xu.news.video.adapter.ThreeImageNewsAdapter;
import com.xu.news.video.adapter.ZeroImageAdapter;

import java.io.Serializable;
import java.util.List;

public class NewsBeanVi implements Serializable{

    @SerializedName("articles")
    public List<ArticlesBean> articles;

    public static class ArticlesBean implements Serializable {

        @SerializedName("channelName")
        public String channelName;
        @SerializedName("id")
        public String id;
        @SerializedName("showType")
        public int showType;
        @SerializedName("title")
        public String title;

        @SerializedName("jumpUrl")
        public String jumpUrl;
        @SerializedName("num")
        public String num;
        @SerializedName("author")
        public String author;
        @SerializedName("imgs")
        public List<String> imgs;

        /**
         * ArticlesBean has a no-arg constructor, so this initializer runs and a missing key leaves
         * the flag false.
         */
        @SerializedName("hasRead")
        public boolean hasRead = false;
        @SerializedName("hasAddCoin")
        public boolean hasAddCoin = false;

        // Picks the list item type from showType; unknown types give null
        public AdapterItem transform() {
            // Maps showType values 1, 2 and 3 to right-image, three-image and zero-image items.
            // Any other value, including the 0 left by a missing key, returns null.
            if (showType == 1) {
                return new RightImageNewsAdapter(this);
            } else if (showType == 2) {
                return new ThreeImageNewsAdapter(this);
            } else if (showType == 3) {
                return new ZeroImageAdapter(this);
            }

            return null;
        }


    }
}

/*
 * Holds a list of tags, each with a code and a name. It has the same shape as
 * ChannelCategoryBeanVI.TagsBean but without the flag or Parcelable support.
 */
package com.xu.news.video.model;

import java.io.Serializable;
import java.util.List;

public class GlobalConfigBean implements Serializable {


    public List<TagsBean> tags;

    public static class TagsBean implements Serializable {

        public String code;
        public String name;
    }

}

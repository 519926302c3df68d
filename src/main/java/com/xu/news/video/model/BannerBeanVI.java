/*
 * Holds a list of banners, each with an image url, a title and a jumpUrl, all public strings.
 */
package com.xu.news.video.model;

import java.util.List;

public class BannerBeanVI {


    public List<Banner> banners;

    public class Banner {
        public String url;
        public String title;
        public String jumpUrl;
    }


}

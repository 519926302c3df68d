package com.xu.news.video.model;

/**
 * Next page offered by an H5 page: its url, and the title and right-button text to show for it.
 */
public class H5Bean {
    private String url;
    private DataBean data;

    public String getUrl() {
        return url;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String rightText;

        public String getTitle() {
            return title;
        }

        public String getRightText() {
            return rightText;
        }
    }
}

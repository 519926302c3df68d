// Stand-in for the Facebook SDK's ShareHashtag.
package com.facebook.share.model;

public class ShareHashtag {

    public static class Builder {

        /**
         * The stand-in share carries only the link, so the hashtag is not kept.
         */
        public Builder setHashtag(String hashtag) {
            return this;
        }
    }
}

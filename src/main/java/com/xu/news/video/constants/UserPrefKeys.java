/*
 * Names the keys under which user, token and app state are stored and read through
 * PreferenceHelper.
 */
package com.xu.news.video.constants;

/**
 * User preference keys
 */

public interface UserPrefKeys {
    String USER_GID_KEY = "USER_GID";
    /**
     * AccountActivity reads the name and logo URL with an empty-string default.
     */
    String USER_NAME_KEY = "USER_NAME";
    String USER_INVITE_CODE_KEY = "USER_INVITE_CODE";
    String USER_LOGO_URL_KEY = "USER_LOGO_URL";
    /**
     * BindTelActivity writes the number under this key after a successful bind. AccountActivity
     * reads it and treats an empty or absent value as not bound.
     */
    String USER_TEL_KEY = "USER_TEL";
    String USER_ID_KEY =  "USER_ID";
    String USER_TOKEN_KEY =  "USER_TOKEN";

    //first open app key
    String APP_FIRST_OPEN_KEY =  "APP_FIRSTOPEN";
    //login open homepage
    String LOGIN_OPEN_HOMEPAGE_KEY =  "user_login_open_homepage";
    String CHANNEL_INFO_KEY =  "CHANNEL_INFO";

    //保存头条AccessToken和过期时间
    String TOUTIAO_ACCESS_TOKEN_KEY = "TOUTIAO_ACCESS_TOKEN";
    String EXPIRES_IN_KEY = "EXPIRES_IN";
    String USER_INFO_KEY = "USER_INFO";

    String NEWS_RULE_KEY = "NEWS_RULE";
    String READ_RECORD_KEY = "READ_RECORD";
    String READ_RECORD_DETAIL_KEY = "read_record_detail";
    String SHOW_NEW_USER_BANNER_KEY = "SHOW_NEW_USER_BANNER";
    String NEWS_SOURCE_KEY = "NEWS_SOURCE";
    String NO_NEWS_NOTICE_KEY = "NO_NEWS_NOTICE";
    String SHOW_NEW_USER_GUIDE_KEY = "SHOW_NEW_USER_GUIDE";
    String TOKEN_EXPIRE_TIME_KEY = "token_expire_time";
    String NAVIGATION_LIST_KEY = "NAVIGATION_LIST";
    String PURE_VERSION_KEY = "PURE_VERSION";

    //频道位置
    String CHANNEL_START_ID_KEY = "channel_start_id";
    String CHANNEL_END_ID_KEY = "channel_end_id";

    //记录读新闻提示
    String READ_NEWS_TIP_KEY = "read_news_tip";

}

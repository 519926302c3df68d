/*
 * Collects constants shared across the app, including intent extra keys, names of methods exposed
 * to web pages, a database file name, tab names and small numeric codes.
 */
package com.xu.news.video.constants;

/**
 * App-wide constants
 */

public interface AppConstants {

    String STATUS_CODE_TWO = "2";
    String STATUS_CODE_ONE = "1";
    String REGISTER_ACTION = "REGISTER";
    String DEFAULT_PLACEHOLDER = "aaaaaaa";
    String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.xu.news.video";

    //js method name
    String COPY_TEXT_METHOD = "copyText";
    String GET_USER_INFO_METHOD = "getUserInfo";
    String SHARE_TO_FACEBOOK_METHOD = "shareToFacebook";
    String JUMP_URL_PAGE_METHOD = "jumpUrlPage";
    String JUMP_NATIVE_PAGE_METHOD = "jumpNativePage";
    String REFRESH_PAGE_METHOD = "refreshPage";
    String SHARE_FACEBOOK_METHOD = "shareFacebook";

    String MD5_HEX_METHOD = "md5Hex";
    String GET_APP_VERSION_METHOD = "getAppVersionn";

    String SET_HYPERLINKS_METHOD = "setHyperlinks";
    String CALL_FIREBASE_ANALYTICS_METHOD = "call_friebase_analytics";

    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE = 3;

    String CODE_D004 = "D004";
    //数据库名
    String NEWS_LIST_DB_NAME = "newslist.db";
    String INDEX_TAB = "index";
    String MINE_TAB = "mine";
    //携带数据
    String WEB_TITLE_EXTRA = "WEB_TITLE";
    String WEB_SUB_TITLE_EXTRA = "web_sub_title";
    String WEB_SUB_URL_EXTRA = "web_sub_rul";
    /**
     * CommonWebViewActivity.start writes the title and url under WEB_TITLE_EXTRA and
     * WEB_URL_EXTRA. Its initView reads them back only when the launch intent carries no data.
     */
    String WEB_URL_EXTRA = "WEB_URL";
    String WEB_RIGHT_BUTTON_EXTRA = "web_rigth_button";
    /**
     * AccountActivity puts false under this key when it opens login. The value is the same string
     * as UserPrefKeys.LOGIN_OPEN_HOMEPAGE_KEY.
     */
    String LOGIN_OPEN_HOMEPAGE_EXTRA = "user_login_open_homepage";
    String REGISTER_ADD_COIN_EXTRA = "registe_add_coin";
    String REGISTER_ADD_VN_COIN_EXTRA = "registe_add_vncoin";
    String LIST_POSITION_EXTRA = "list_positon";
    String CHANNEL_NAME_EXTRA = "channename";

    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;

    String H5_METHOD_EXTRA = "H5_METHOD";
    String APK_DOWNLOAD_URL_EXTRA = "APK_DOWNLAD_URL";

    //第三方AppKey
    String THIRD_PARTY_KEY_1 = "YOUR_THIRD_PARTY_KEY_1";
    String THIRD_PARTY_KEY_2 = "YOUR_THIRD_PARTY_KEY_2";
    String THIRD_PARTY_KEY_3 = "YOUR_THIRD_PARTY_KEY_3";

    String COMMENT_LOG_TAG = "comment_log";
    String INTRODUCTION_INDEX_TAG = "Introduec_index";

    int LEVEL_ZERO = 0;
    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
    /**
     * BindTelActivity passes this as the type argument of the bind-mobile request.
     */
    String TYPE_ONE_STR = "1";

}

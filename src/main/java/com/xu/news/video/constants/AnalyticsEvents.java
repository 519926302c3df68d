/*
 * Holds event names and parameter keys for the analytics logger. BindTelActivity logs
 * VERIFY_GET_CODE_CLICK when a code is requested, VERIFY_CLICK when a code is submitted and
 * VERIFY_SUCCEED when the server reports a bind, each with an empty bundle.
 */
package com.xu.news.video.constants;

/**
 * Analytics event names and parameter keys
 */

public interface AnalyticsEvents {

    String UPDATE_ALERT_CLICK  = "UpdateAlert_Click";

    /**
     * logEvent receives the constant's value, not its name. A change to a value therefore changes
     * the logged string, while renaming a constant does not.
     */
    String CHANNEL_NAME_KEY = "CHANNEL_NAME";
    String APP_NAME_KEY = "APP_NAME";

    String LOGIN_FACEBOOK_CLICK = "Login_Facebook_Click";
    String LOGIN_CANCEL = "Login_Cancel";

    String HOME_SIGN_COIN_CLICK = "Home_SignCoin_Click";
    String HOME_SIGN_COIN_CANCEL = "Home_SignCoin_Cancel";
    String HOME_SEARCH_CLICK = "Home_Search_Click";
    String HOME_CHANNEL_CLICK = "Home_Channel_Click";
    String HOME_NEWS_CLICK = "Home_News_Click";
    String HOME_NEWS_SLIDE = "Home_News_Slide";
    String HOME_NEWS_REFRESH = "Home_News_Refresh";

    String HOME_NEWS_DETAIL_COIN_CLICK = "Home_NewsDetail_Coin_Click";

    String HOME_NEWS_DETAIL_SHARE_CLICK = "Home_NewsDetail_Share_Click";
    String HOME_NEWS_DETAIL_SHARE_SUCCEED = "Home_NewsDetail_Share_Succeed";
    String HOME_NEWS_DETAIL_SHARE_APP_NAME = "Home_NewsDetail_Share_AppName";
    String VERIFY_GET_CODE_CLICK = "Verify_GetCode_Click";

    String VERIFY_SUCCEED = "Verify_Succeed";
    String VERIFY_CLICK = "Verify_Click";

    String INVITE_COPY_CODE = "Invite_CopyCode";

    String MINE_TODAY_COIN_CLICK = "Mine_TodayCoin_Click";
    String MINE_REMAIN_COIN_CLICK = "Mine_RemainCoin_Click";
    String MINE_WITHDRAW_CLICK = "Mine_Withdraw_Click";
    String MINE_HELP_CLICK = "Mine_Help_Click";
    String MINE_SETTINGS_CLICK = "Mine_Settings_Click";
    String MINE_CONNECT_CLICK = "Mine_Connect_Click";
    String UPDATE_ALERT_SHOW = "UpdateAlert_Show";




}

/*
 * One shared instance answers the login question from the in-memory token alone, and logout wipes
 * both that token and every stored user preference, from the token itself to the phone number.
 */
package com.xu.news.video.helper;

import android.text.TextUtils;

import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.App;
import com.xu.news.video.constants.UserPrefKeys;

/**
 * Login state: signed in while App.userToken holds a token.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        // Null and the empty string both count as logged out.
        return !TextUtils.isEmpty(App.userToken);
    }

    /**
     * Forgets the token and the user data that login and registration stored.
     */
    public void logout() {
        // Clearing the in-memory token first makes isLoggedIn return false at once; the preference
        // writes below only blank the stored copies, with empty strings rather than removal.
        App.userToken = null;
        PreferenceHelper.putString(UserPrefKeys.USER_TOKEN_KEY, "");
        PreferenceHelper.putString(UserPrefKeys.USER_GID_KEY, "");
        PreferenceHelper.putString(UserPrefKeys.USER_ID_KEY, "");
        PreferenceHelper.putString(UserPrefKeys.USER_INFO_KEY, "");
        PreferenceHelper.putString(UserPrefKeys.USER_NAME_KEY, "");
        PreferenceHelper.putString(UserPrefKeys.USER_INVITE_CODE_KEY, "");
        PreferenceHelper.putString(UserPrefKeys.USER_LOGO_URL_KEY, "");
        PreferenceHelper.putString(UserPrefKeys.USER_TEL_KEY, "");
    }
}

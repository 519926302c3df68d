/*
 * Wraps Facebook SDK login, the profile fetch and link sharing behind one lazily created instance.
 * The constructor initializes the SDK and registers LoginCallback with LoginManager on a shared
 * CallbackManager. login() or the login button starts the SDK login, and the host activity must
 * pass its onActivityResult here so that CallbackManager can deliver results. A successful login
 * goes through handleLoginResult to requestUserInfo, whose Graph request builds a FacebookUser for
 * the LoginListener. share() opens a ShareDialog for a link and registers its callback on the same
 * CallbackManager.
 */
package com.xu.news.video.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.renmerel.common.ActivityHelper;
import com.renmerel.util.ToastUtils;
import com.xu.news.video.App;
import com.xu.news.video.model.FacebookUser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookManager {

    private static FacebookManager instance;

    /**
     * Static, and overwritten by each login() and share() call; it is the activity used by the
     * button login, the toasts and keyboard hiding until the next such call.
     */
    private static Activity activity;

    private CallbackManager callbackManager;

    private LoginListener loginListener;

    // 登录状态监听
    private LoginStateListener logoutListener;

    private LoginCallback loginCallback;

    private LoginClickListener loginClickListener;
    private View loginButton = null;
    private View logoutButton = null;
    private List<String> permissions;
    private static ShareCallback shareCallback;
    /**
     * Set to true by the logout button, so the state listener is told the user is no longer logged
     * in.
     */
    private boolean loggedOut = false;//表示是在LogoutButton中点击登出的


    private FacebookManager() {
        loginCallback = new LoginCallback();
        loginClickListener = new LoginClickListener();

        FacebookSdk.sdkInitialize(App.getContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }

    /**
     * The first call creates the instance, which also initializes the SDK and registers the login
     * callback; later calls return the same object.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public FacebookManager setLoginButton(View loginButton) {
        this.loginButton = loginButton;
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(loginClickListener);
        }
        return this;
    }

    public FacebookManager setLogoutButton(View logoutButton) {
        this.logoutButton = logoutButton;
        if (this.logoutButton != null) {
            this.logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginManager.getInstance().logOut();
                    loggedOut = true;
                    // logoutListener must be set through setLogoutListener before a click reaches
                    // this handler, because it is called here directly.
                    logoutListener.onLoginStateChanged(!loggedOut, "facebook");

                }
            });
        }
        return this;
    }


    public FacebookManager setPermissions(String permissionsValue) {
        if (permissionsValue == null) {
            // A null value defaults to public_profile; any other string becomes a one-entry list
            // exactly as given and is not split, so email yields a list holding just email.
            permissions = Arrays.asList("public_profile");
        } else {
            permissions = Arrays.asList(permissionsValue);
        }
        return this;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        FacebookManager.shareCallback = shareCallback;
    }

    public FacebookManager setLoginListener(LoginListener loginListener) {

        // Null is refused here because the login callbacks and the profile request call
        // loginListener directly.
        if (loginListener == null) {
            throw new NullPointerException("LoginStateListener is null");
        }
        this.loginListener = loginListener;
        return this;
    }

    public void setLogoutListener(LoginStateListener l) {
        logoutListener = l;
    }

    public FacebookManager login(Activity loginActivity) {

        if (loginActivity == null) {
            throw new NullPointerException("login activity is null");
        }
        // The activity is stored for LoginClickListener and the callbacks; permissions must
        // already be set through setPermissions, because this call passes the field as it is.
        activity = loginActivity;
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);

        return this;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its onActivityResult here; without it, neither the login
        // callback nor the share dialog callbacks registered on callbackManager are invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestUserInfo(final AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A missing response object or token ends the flow with no call at all, so
                        // neither success nor failure reaches the LoginListener.
                        if (object != null && accessToken != null) {

                            FacebookUser user = new FacebookUser();
                            // optString returns an empty string for an absent field, so each
                            // missing profile field becomes empty rather than null.
                            user.email = object.optString("email");
                            user.gender = object.optString("gender");
                            user.link = object.optString("link");
                            user.firstname = object.optString("first_name");
                            user.lastname = object.optString("last_name");
                            user.locale = object.optString("locale");
                            user.timezone = object.optString("timezone");

                            // The picture URL is read from the url value nested under picture and
                            // then data in the response.
                            user.picture = object.optJSONObject("picture")
                                    .optJSONObject("data")
                                    .optString("url");
                            user.token = accessToken.getToken();
                            user.userId = accessToken.getUserId();
                            user.userName = object.optString("name");
                            loginListener.onLoginSuccess(user, "facebook");

                        }
                    }
                });

        // The fields parameter lists what the Graph me request returns; some of these, such as
        // birthday and age_range, are fetched but never copied into the user.
        Bundle params = new Bundle();
        params.putString("fields",
                "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(params);
        request.executeAsync();

    }

    public void share(Activity context, String shareText, String title, final ShareCallback callback) {
        activity = context;
        new ShareHashtag.Builder()
                .setHashtag("#HelloWorld");

        // shareText is parsed as a URI and shared as the link's content URL, so callers have to
        // pass a link here.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareText))
                .build();

        // The finishing check comes after the content is built but before the dialog is created,
        // so no dialog is opened on an activity that is closing.
        if (context.isFinishing()) {
            return;
        }

        ShareDialog shareDialog = new ShareDialog(context);

        // The share callback sits on the same callbackManager as login, so the forwarded
        // onActivityResult also delivers share results; only a success reaches the caller's
        // callback, while cancel and error only show toasts.
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onShareResult((Sharer.Result) o);
                    }

                    public void onShareResult(Sharer.Result result) {
                        ToastUtils.showShortToast(activity, "share Success");
                        if(null != callback) {
                            callback.onShareSucceed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showShortToast(activity, "share Cancel");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        ToastUtils.showShortToast(activity, "share Error");
                    }
                });

        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

    }

    public interface ShareCallback {
        void onShareSucceed();
    }


    // 登录监听
    public interface LoginListener {
        /**
         * onLoginSuccess receives the built user and the platform string facebook; onLoginFailure
         * receives either the cancel text or the SDK error message.
         */
        void onLoginSuccess(FacebookUser user, String platformType);

        void onLoginFailure(String message);
    }

    // 登录状态监听
    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLogined, String platformType);
    }

    // Facebook登录的界面回调
    private class LoginCallback implements FacebookCallback {

        /**
         * 在这个方法中主要拿到了accessToken的信息是登录成功之后的
         */
        @Override
        public void onSuccess(Object o) {
            handleLoginResult((LoginResult) o);
        }

        @Override
        public void onCancel() {

            loginListener.onLoginFailure("user cancle log in facebook!");

        }

        @Override
        public void onError(FacebookException e) {
            loginListener.onLoginFailure(e.getMessage());
            ToastUtils.showShortToast(activity, e.getMessage());
        }

        /**
         * Hides the soft keyboard in the stored activity, then fetches the profile with the new
         * access token.
         */
        public void handleLoginResult(LoginResult loginResult) {
            ActivityHelper.getInstance().hideSoftKeyboard(activity);
            requestUserInfo(loginResult.getAccessToken());
        }
    }

    private class LoginClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Uses the activity and permissions stored by earlier calls, so login() or share()
            // must have set the activity before this button is used.
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        }
    }


}

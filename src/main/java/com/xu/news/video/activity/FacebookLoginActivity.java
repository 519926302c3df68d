/*
 * Signs a user in through Facebook and turns the result into a stored app session. A tap on the
 * login button configures the shared FacebookManager and starts its login. Its success callback
 * registers the Facebook identity with the server, and the token from that reply is used to fetch
 * the user's profile. Only when the profile arrives are the token and profile fields saved, a
 * RefreshEventBean posted, HomeActivity optionally opened and this screen finished. The close
 * button logs a cancel event and finishes without signing in, and activity results are handed on
 * to FacebookManager.
 */
package com.xu.news.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.contract.LoginContract;
import com.xu.news.video.model.FaceBookRegistBean;
import com.xu.news.video.model.FacebookUser;
import com.xu.news.video.model.RefreshEventBean;
import com.xu.news.video.model.UserDataBean;
import com.xu.news.video.net.client.UserInfoClient;
import com.xu.news.video.net.subscribe.RxSubcriber;
import com.xu.news.video.presenter.EmptyLoginPresenter;
import com.xu.news.video.utils.FacebookManager;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class FacebookLoginActivity extends BaseActivity<EmptyLoginPresenter> implements View.OnClickListener, LoginContract.View {
    /**
     * Whether a finished login opens HomeActivity; it stays at its default false only when the
     * activity has no intent at all.
     */
    private boolean openHomePage;

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true when the extra is absent, so a caller must pass false explicitly to
            // just return to the previous screen after login.
            openHomePage = intent.getBooleanExtra("user_login_open_homepage", true);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_login_button).setOnClickListener(this);
        findViewById(R.id.bt_facebook_login_close).setOnClickListener(this);
    }

    @Override
    public EmptyLoginPresenter createPresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.act_facebook_login_layout;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event) {
        return null;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.bt_facebook_login_close:
                Bundle closeLoginButton = new Bundle();
                mFirebaseAnalytics.logEvent("Login_Cancel", closeLoginButton);
                // Cancel logs its event and closes without touching App.userToken or any stored
                // preference.
                finish();
                break;
            case R.id.tv_login_button:
                // Each tap reconfigures the shared FacebookManager and starts a new login; the
                // click event is logged after the login has been started.
                initFaceBookView();
                Bundle btnFacebookLogin = new Bundle();
                mFirebaseAnalytics.logEvent("Login_Facebook_Click", btnFacebookLogin);
                break;
        }
    }

    private void initFaceBookView() {

        // Permissions are passed as null and the login runs against mActivity; the listener below
        // drives everything that happens after the user signs in.
        FacebookManager.getInstance().setLoginButton(findViewById(R.id.tv_login_button)).setPermissions(null).setLoginListener(new FacebookManager.LoginListener() {
            @Override
            public void onLoginSuccess(FacebookUser user, String accessToken) {
                // Registration payload: platform is the fixed string "1" and openId is the
                // Facebook user id; the accessToken argument is not put into the map.
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("name", user.userName);
                paramMap.put("platform", "1");
                paramMap.put("openId", user.userId);
                paramMap.put("picture", user.picture);

                UserInfoClient.createRetrofit().registerWithFacebook(paramMap, new RxSubcriber() {
                    @Override
                    public void onSuccess(Object result) {
                        // The reply is cast without a check, so the registration call must deliver
                        // a FaceBookRegistBean.
                        FaceBookRegistBean registBean = (FaceBookRegistBean) result;
                        handleRegistered(registBean);
                    }

                    @Override
                    public void onFailed(String message, int code) {
                        // A failed registration only shows a toast; the screen stays open so the
                        // user can tap login again.
                        ToastUtils.showLongToast(FacebookLoginActivity.this, getString(R.string.text_registe_fail));
                    }

                    private void handleRegistered(FaceBookRegistBean registBean) {
                        getUserData(registBean);
                    }
                });
            }

            @Override
            public void onLoginFailure(String message) {
            }
        }).login(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to FacebookManager after the default handling.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void getUserData(final FaceBookRegistBean regist) {
        // Second step: the token issued at registration is used to fetch the profile, and it is
        // saved only once that fetch succeeds.
        UserInfoClient.createRetrofit().getUserData(regist.token, new RxSubcriber() {
            @Override
            public void onSuccess(Object result) {
                UserDataBean data = (UserDataBean) result;
                handleUserData(data);
            }

            @Override
            public void onFailed(String message, int code) {
            }

            private void handleUserData(UserDataBean data) {
                // The token goes both to the in-memory App.userToken and to preferences, then the
                // profile fields are saved under the USER_* keys.
                App.userToken = regist.token;
                PreferenceHelper.putString("USER_TOKEN", regist.token);
                PreferenceHelper.putString("USER_NAME", data.nickname);
                PreferenceHelper.putString("USER_INVITE_CODE", data.inviteCode);
                PreferenceHelper.putString("USER_LOGO_URL", data.iconUrl);
                PreferenceHelper.putString("USER_TEL", data.mobile);
                // Listeners of RefreshEventBean learn that the login state changed before this
                // screen closes.
                EventBus.getDefault().post(new RefreshEventBean());
                if (openHomePage) {
                    // userType 1 carries the reward amounts as registe_add_coin and
                    // registe_add_vncoin, the extras HomeActivity reads in onNewIntent to decide
                    // on RewardDialog; other user types open HomeActivity without extras.
                    if (regist.userType == 1) {
                        Intent it = new Intent(FacebookLoginActivity.this, HomeActivity.class);
                        it.putExtra("registe_add_coin", regist.userType == 1 ? regist.prize : null);
                        it.putExtra("registe_add_vncoin", regist.vnPrize);
                        startActivity(it);
                    } else {
                        startActivity(new Intent(FacebookLoginActivity.this, HomeActivity.class));
                    }
                }
                // Finishes in every branch, whether or not HomeActivity was started.
                finish();
            }
        });
    }
}

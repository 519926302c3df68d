/*
 * Handles a fragment's account work: registering a Facebook user with the server, checking an
 * account by token, and loading banners for a code and token. Each call builds its request through
 * UserInfoClient, ends it when the fragment is destroyed, and routes the typed reply or the error
 * to a view callback. Captured arguments such as the Facebook user and the token are passed back
 * to the view along with the reply.
 */
package com.xu.news.video.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xu.news.video.R;
import com.xu.news.video.contract.FacebookContract;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.FaceBookRegistBean;
import com.xu.news.video.model.FacebookUser;
import com.xu.news.video.model.UserDataBean;
import com.xu.news.video.net.client.UserInfoClient;
import com.xu.news.video.net.subscribe.RxSubcriber;

import java.util.HashMap;

public class UserPresenter extends BasePresenter<FacebookContract.View> implements FacebookContract.Presenter {
    public UserPresenter(@NonNull Context context, @NonNull FacebookContract.View view) {
        super(context, view);
    }

    @Override
    public void loginWithFacebook(final FacebookUser user, Activity activity) {
        // The request body maps the Facebook user's name, id and picture to the name, openId and
        // picture keys. It sends platform as the fixed string "1".
        HashMap<String, String> param = new HashMap<>();
        param.put("name", user.userName);
        param.put("platform", "1");
        param.put("openId", user.userId);
        param.put("picture", user.picture);
        // Unlike the other requests here, this one passes the activity to the RxSubcriber
        // constructor.
        UserInfoClient.createRetrofit().registerWithFacebook(param, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubcriber(activity) {
            @Override
            public void onSuccess(Object object) {
                onRegisterResult((FaceBookRegistBean) object);
            }

            public void onRegisterResult(FaceBookRegistBean bean) {
                // The Facebook user passed in is returned together with the server's result. The
                // third argument is always null on this path.
                getView().showRegister(user, bean, null);
            }

            @Override
            public void onFailed(String msg, int code) {
                // Failure shows a fixed long toast and makes no view call, so the server's message
                // is not shown.
                ToastUtils.showLongToast(getContext(), getContext().getString(R.string.text_registe_fail));
            }
        });
    }

    @Override
    public void checkAccount(final String token) {
        UserInfoClient.createRetrofit().getUserData(token, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onUserData((UserDataBean) object);
            }

            public void onUserData(UserDataBean bean) {
                // A null body causes no view call at all. Otherwise the second argument is always
                // 0 and the token is passed back.
                if (bean != null)
                    getView().showUserData(bean, 0, token);
            }

            @Override
            public void onFailed(String msg, int errorCode) {
                // The token is passed back next to the server's error code.
                getView().showMessage(msg, errorCode, token);
            }
        });
    }

    @Override
    public void loadBanners(final String code, String token) {
        // Unlike NewsPresenter.loadBanners, this method takes the token from the caller rather
        // than from App.userToken.
        UserInfoClient.createRetrofit().getBannerData(code, token, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onBanners((BannerBeanVI) object);
            }

            public void onBanners(BannerBeanVI data) {
                getView().showBanners(data.banners);
            }

            @Override
            public void onFailed(String msg, int code) {
                // Here code is the callback's error code, which shadows the banner code argument
                // of loadBanners.
                getView().showError(msg, code);
            }
        });
    }
}

package com.xu.news.video.contract;

import android.app.Activity;

import com.renmerel.widgets.mvp.BaseDataView;
import com.renmerel.widgets.mvp.BasePresenter;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.FaceBookRegistBean;
import com.xu.news.video.model.FacebookUser;
import com.xu.news.video.model.UserDataBean;

import java.util.List;

/**
 * Facebook sign-in contract: log in with a FacebookUser, check whether a Facebook id has an
 * account, or bind that id to a phone number.
 */
public interface FacebookContract {
    interface Presenter extends BasePresenter {
        void loginWithFacebook(FacebookUser user,Activity context);
        void checkAccount(String fbUserId);
        void bindAccount(String fbUserId,String tel);
    }

    /**
     * The view handles either outcome: a registration screen with a token, or existing user data;
     * errors and messages each carry a code.
     */
    interface View extends BaseDataView {
        void showRegister(FacebookUser user, FaceBookRegistBean registBean, String token);
        void showUserData(UserDataBean userData, int sex, String sign);
        void showError(String msg, int code);
        void showMessage(String msg, int code, String action);
        void showBanners(List<BannerBeanVI.Banner> banners);
    }
}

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
 * Facebook sign-in contract: log in with a FacebookUser, load the user's data by token, or load
 * the banners of a code.
 */
public interface FacebookContract {
    interface Presenter extends BasePresenter {
        void loginWithFacebook(FacebookUser user,Activity context);
        void checkAccount(String token);
        void loadBanners(String code,String token);
    }

    /**
     * The view handles either outcome: a registration screen with a token, or existing user data;
     * errors and messages each carry a code.
     */
    interface View extends BaseDataView {
        void showRegister(FacebookUser user, FaceBookRegistBean registBean, String token);
        void showUserData(UserDataBean userData, int code, String token);
        void showError(String msg, int code);
        void showMessage(String msg, int code, String token);
        void showBanners(List<BannerBeanVI.Banner> banners);
    }
}

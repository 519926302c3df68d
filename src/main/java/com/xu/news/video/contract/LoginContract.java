/*
 * MVP contract for login: the presenter's login leads to the view's loginSuccess callback.
 */
package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BasePresenter;
import com.renmerel.widgets.mvp.BaseView;

public interface LoginContract {
    interface Presenter extends BasePresenter {
        void login();
    }

    interface View extends BaseView {
        void loginSuccess();
    }
}

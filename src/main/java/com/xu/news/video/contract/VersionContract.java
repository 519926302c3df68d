/*
 * MVP contract for version checks: the presenter checks or skips an update; the view shows the
 * version bean.
 */
package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BasePresenter;
import com.renmerel.widgets.mvp.BaseView;
import com.xu.news.video.model.CheckVersionBean;

public interface VersionContract {
    interface Presenter extends BasePresenter {
        void checkVersion();
        void skipUpdate();
    }

    interface View extends BaseView {
        void showVersion(CheckVersionBean versionBean);
    }
}

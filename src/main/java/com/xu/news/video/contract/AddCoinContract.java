/*
 * MVP contract for adding coins: the presenter takes a type, and the view animates an expand flag
 * and coin amount.
 */
package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BasePresenter;
import com.renmerel.widgets.mvp.BaseView;

public interface AddCoinContract {
    interface Presenter extends BasePresenter {
        void addCoin(String type);
    }

    interface View extends BaseView {
        void startAddCoinAnim(boolean expand, int coin);
    }
}

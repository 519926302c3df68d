/*
 * MVP contract for channel categories: the presenter loads channels and hands the result to the
 * view's showChannels.
 */
package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BaseDataView;
import com.renmerel.widgets.mvp.BasePresenter;
import com.xu.news.video.model.ChannelCategoryBeanVI;

public interface ChannelCategoryContract {
    interface Presenter extends BasePresenter{
        void loadChannels();
    }

    interface View extends BaseDataView{
        void showChannels(ChannelCategoryBeanVI mChannelsCategoryBean);
    }
}

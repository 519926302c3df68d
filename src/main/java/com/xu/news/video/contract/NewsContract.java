package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BaseDataView;
import com.renmerel.widgets.mvp.BasePresenter;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.NewsBeanVi;

import java.util.List;

/**
 * Both load calls carry a position that comes back with the result in showNewsDetail. Banners and
 * the item count reach the view separately.
 */
public interface NewsContract {
    interface Presenter extends BasePresenter{
        void loadNews(String channel, int position);
        void loadNewsByChannel(String channel,String channelId, int position);
    }

    interface View2 extends BaseDataView{
        void showNewsDetail(NewsBeanVi newsBean, int position);
        void showNewsBanners(List<BannerBeanVI.Banner> banners, int size);
        void showNewsCount(int size);
    }
}

package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BaseDataView;
import com.renmerel.widgets.mvp.BasePresenter;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.NewsBeanVi;

import java.util.List;

/**
 * Both load calls carry a position that comes back with their result: the page of news in
 * showNewsPage, the banners in showNewsBanners (showNewsCount when they fail).
 */
public interface NewsContract {
    interface Presenter extends BasePresenter{
        void loadBanners(String channel, int position);
        void loadNewsByChannel(String channel,String lastId, int position);
    }

    interface View extends BaseDataView{
        void showNewsPage(NewsBeanVi newsBean, int page);
        void showNewsBanners(List<BannerBeanVI.Banner> banners, int size);
        void showNewsCount(int size);
    }
}

/*
 * Loads a news channel's pages and banners for a fragment view. Both requests end when the
 * fragment is destroyed. Each reports back through a view callback tagged with the caller's index
 * or position, so the view can match each reply to the page or slot that asked for it.
 */
package com.xu.news.video.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xu.news.video.App;
import com.xu.news.video.contract.NewsContract;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.net.client.NewsClient;
import com.xu.news.video.net.client.UserInfoClient;
import com.xu.news.video.net.subscribe.RxSubcriber;

public class NewsPresenter extends BasePresenter<NewsContract.View> implements NewsContract.Presenter {
    public NewsPresenter(@NonNull Context context, @NonNull NewsContract.View view) {
        super(context, view);
    }

    @Override
    public void loadNewsByChannel(String channel, String lastId, final int index) {
        NewsClient.createRetrofit().getNewsList(channel, lastId, index, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onNews((NewsBeanVi) object);
            }

            // A failure reaches the view as a null bean with the page index.
            @Override
            public void onFailed(String msg, int code) {
                getView().showNewsPage(null, index);
            }

            public void onNews(NewsBeanVi bean) {
                // On success the bean is forwarded unchanged, and the presenter does no paging or
                // merging of its own.
                getView().showNewsPage(bean, index);
            }
        });
    }

    @Override
    public void loadBanners(String channel, final int position) {
        // The channel code and App.userToken go to getBannerData. The position is only echoed back
        // to the view.
        UserInfoClient.createRetrofit().getBannerData(channel, App.userToken, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onBanners((BannerBeanVI) object);
            }

            public void onBanners(BannerBeanVI data) {
                // Only the banners field of the reply reaches the view.
                getView().showNewsBanners(data.banners, position);
            }

            @Override
            public void onFailed(String msg, int code) {
                // On failure the view gets showNewsCount with the position instead of banners.
                getView().showNewsCount(position);
            }
        });
    }
}

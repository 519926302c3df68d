/*
 * Wraps the news service's calls for activity data, app update, app config, the channel list and
 * the news list. Each method starts its request on the io scheduler and hands the result to the
 * subscriber on the Android main thread. Only the channel list and news list calls take a
 * lifecycle transformer; the other three are not bound to a caller's lifecycle here. None of these
 * calls is signed with a time, nonce or sign.
 */
package com.xu.news.video.net.client;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.xu.news.video.model.AppConfigBean;
import com.xu.news.video.model.AppUpdateBean;
import com.xu.news.video.model.ChannelCategoryBeanVI;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.model.UserActivitiesBean;
import com.xu.news.video.net.interfaces.NewsService;
import com.xu.news.video.net.subscribe.BaseResponse;
import com.xu.news.video.net.subscribe.RxSubcriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewsClient {
    private final NewsService service;

    /**
     * The service proxy comes from ApiClient, so every call uses the current base URL at
     * construction time.
     */
    private NewsClient() {
        service = ApiClient.create(NewsService.class);
    }

    public static NewsClient createRetrofit() {
        return new NewsClient();
    }

    public void getActivityData(String code, RxSubcriber<UserActivitiesBean> subscriber) {
        // getAcitivityData is the service's own spelling; code is passed on unchanged.
        service.getAcitivityData(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAppUpdate(String version, RxSubcriber<AppUpdateBean> subscriber) {
        service.getAppUpdate(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAppConfig(String type, RxSubcriber<AppConfigBean> subscriber) {
        service.getAppConfig(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getNewsChannelList(LifecycleTransformer<BaseResponse<ChannelCategoryBeanVI>> transformer,
                                   RxSubcriber<ChannelCategoryBeanVI> subscriber) {
        // The transformer is composed before the schedulers are set, so it wraps the request
        // itself.
        service.getNewsChannelList()
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getNewsList(String tag, String id, int load, LifecycleTransformer<BaseResponse<NewsBeanVi>> transformer,
                            RxSubcriber<NewsBeanVi> subscriber) {
        // tag, id and load go to the service as given; nothing here checks or defaults them.
        service.getNewsList(tag, id, load)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

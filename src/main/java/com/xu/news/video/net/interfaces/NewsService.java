/*
 * Retrofit GET declarations sharing one path prefix, for channel tags, article pages, version
 * updates, config and activity data, each answer wrapped in BaseResponse.
 */
package com.xu.news.video.net.interfaces;

import com.xu.news.video.model.AppConfigBean;
import com.xu.news.video.model.AppUpdateBean;
import com.xu.news.video.model.ChannelCategoryBeanVI;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.model.UserActivitiesBean;
import com.xu.news.video.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsService {
    @GET("garden/api/diplomat/app/article/tag")
    Observable<BaseResponse<ChannelCategoryBeanVI>> getNewsChannelList();

    /**
     * The tag, the last seen article id and the page counter are sent as the tag, id and load
     * query parameters.
     */
    @GET("garden/api/diplomat/app/article")
    Observable<BaseResponse<NewsBeanVi>> getNewsList(@Query("tag") String tags, @Query("id") String max_news_id, @Query("load") int page_num);

    @GET("garden/api/diplomat/app/version")
    Observable<BaseResponse<AppUpdateBean>> getAppUpdate(@Query("version") String version);

    @GET("garden/api/diplomat/app/config")
    Observable<BaseResponse<AppConfigBean>> getAppConfig(@Query("type") String type);

    /**
     * The argument named type is sent as the code query parameter.
     */
    @GET("garden/api/diplomat/app/activity")
    Observable<BaseResponse<UserActivitiesBean>> getAcitivityData(@Query("code") String type);
}

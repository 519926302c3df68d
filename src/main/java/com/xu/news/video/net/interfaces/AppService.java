/*
 * Retrofit declarations for two calls, both wrapped in BaseResponse: a GET on "article/tag" for
 * global configuration and a POST to "app/version" for update checks.
 */
package com.xu.news.video.net.interfaces;

import com.xu.news.video.model.CheckVersionBean;
import com.xu.news.video.model.GlobalConfigBean;
import com.xu.news.video.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AppService {
    @GET("article/tag")
    Observable<BaseResponse<GlobalConfigBean>> getGlobalConfig();

    /**
     * Takes a raw RequestBody, so the caller sets both its content and its media type.
     */
    @POST("app/version")
    Observable<BaseResponse<CheckVersionBean>> checkUpdateInfo(@Body RequestBody requestBody);
}

/*
 * Retrofit GETs for image captchas. Unlike most services here, the answers are not wrapped in
 * BaseResponse.
 */
package com.xu.news.video.net.interfaces;

import com.xu.news.video.model.GeneratePicVerCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PictureVerCodeService {

    //获取图形验证码
    @GET("moon/captcha/v1/generate")
    Observable<GeneratePicVerCodeBean> getVerCodePic(@Query("type") String ptype);

    /**
     * Every map entry becomes a query parameter, and the body comes back as a plain String.
     */
    @GET("moon/captcha/v1/get")
    Observable<String> getVerCode(@QueryMap Map<String, Object> param);
}

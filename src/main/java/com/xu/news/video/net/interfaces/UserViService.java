/*
 * Retrofit declarations for the banner, Facebook login, profile data, phone binding and share-task
 * calls, each returning BaseResponse with its own model. The POST calls carry timestamp, nonceStr
 * and sign headers alongside a parameter map body. Every call except the third-party login also
 * sends the Authorization token.
 */
package com.xu.news.video.net.interfaces;

import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.BindTeleBean;
import com.xu.news.video.model.FaceBookRegistBean;
import com.xu.news.video.model.TaskFragmentBean;
import com.xu.news.video.model.UserDataBean;
import com.xu.news.video.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative to the base URL of whichever Retrofit instance builds this interface. The
 * share-task path carries a longer prefix than the others, the same prefix NewsService uses.
 */
public interface UserViService {
    //获取 banner 数据
    @GET("banner")
    Observable<BaseResponse<BannerBeanVI>> getBannerData(@Header("Authorization") String token,
                                               @Query("code") String tagCode);

    //Facebook 第三方登录
    @POST("user/login/third")
    Observable<BaseResponse<FaceBookRegistBean>> registeWithFacebook(
            @Header("timestamp") long time,
            @Header(("nonceStr")) String nonceStr,
            @Header("sign") String sign,
            @Body Map<String, String> param);

    //获取用户主页数据
    @GET("user/info")
    Observable<BaseResponse<UserDataBean>> getUserData(@Header("Authorization") String accessToken);

    //用户绑定手机号
    @POST("user/mobile")
    Observable<BaseResponse<BindTeleBean>> bindTele(
            @Header("Authorization") String token,
            @Header("timestamp") long time,
            @Header(("nonceStr")) String nonceStr,
            @Header("sign") String sign,
            @Body Map<String, String> param);

    //获取分享返菲任务信息
    @POST("garden/api/diplomat/task")
    Observable<BaseResponse<TaskFragmentBean>> getShareTaskData(
            @Header("Authorization") String token,
            @Header("timestamp") long time,
            @Header(("nonceStr")) String nonceStr,
            @Header("sign") String sign,
            @Body Map<String, String> param);

}

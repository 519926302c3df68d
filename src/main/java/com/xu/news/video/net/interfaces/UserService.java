/*
 * Retrofit POSTs for the registration verification code, login, user info and automatic login.
 * Each sends a parameter map as the request body and gets a BaseResponse back.
 */
package com.xu.news.video.net.interfaces;

import com.xu.news.video.model.LoginBean;
import com.xu.news.video.model.UserInfoBean;
import com.xu.news.video.model.VerCodeBean;
import com.xu.news.video.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {
    //获取注册验证码
    @POST("user/register/verifycode")
    Observable<BaseResponse<VerCodeBean>> getVerCode(@Body Map<Object, Object> param);

    //登录
    @POST("user/login")
    Observable<BaseResponse<LoginBean>> doLogin(@Body Map<Object, Object> param);

    //获取用户信息
    @POST("user/info")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Body Map<Object, Object> param);

    /**
     * Auto-login takes a String-to-String map, while the other calls take Object keys and values.
     */
    @POST("user/auto/login")
    Observable<BaseResponse<LoginBean>> doAutoLogin(@Body Map<String, String> param);
}

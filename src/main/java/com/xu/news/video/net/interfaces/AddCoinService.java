/*
 * Retrofit declaration of a POST to "read" that returns a BaseResponse carrying AddCoinBean.
 * Callers supply the Authorization token, the timestamp, nonceStr and sign headers, and the
 * parameter map sent as the body.
 */
package com.xu.news.video.net.interfaces;

import com.xu.news.video.model.AddCoinBean;
import com.xu.news.video.net.subscribe.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AddCoinService {
    @POST("read")
    Observable<BaseResponse<AddCoinBean>> addCoin(@Header("Authorization") String token,
                                         @Header("timestamp") long time,
                                         @Header("nonceStr") String nonceStr,
                                         @Header("sign") String sign,
                                         @Body Map<String, String> param);

}

/*
 * Posts the SMS code request and the phone login. Both take a ready body map and pass it on
 * unchanged; its Map<Object, Object> type matches what RequestJsonUtils.toJson returns. Neither
 * call carries a time, nonce or sign. Each is bound to the caller's lifecycle through the
 * transformer, runs on io and is delivered on the main thread.
 */
package com.xu.news.video.net.client;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.xu.news.video.model.LoginBean;
import com.xu.news.video.model.VerCodeBean;
import com.xu.news.video.net.interfaces.UserService;
import com.xu.news.video.net.subscribe.BaseResponse;
import com.xu.news.video.net.subscribe.RxSubcriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class UserClient {
    private final UserService service;

    private UserClient() {
        service = ApiClient.create(UserService.class);
    }

    public static UserClient createRetrofit() {
        return new UserClient();
    }

    public void getVerCode(Map<Object, Object> param, LifecycleTransformer<BaseResponse<VerCodeBean>> transformer,
                           RxSubcriber<VerCodeBean> subscriber) {
        // The map is posted as built; no field is added or checked here.
        service.getVerCode(param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void doLogin(Map<Object, Object> param, LifecycleTransformer<BaseResponse<LoginBean>> transformer,
                        RxSubcriber<LoginBean> subscriber) {
        service.doLogin(param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

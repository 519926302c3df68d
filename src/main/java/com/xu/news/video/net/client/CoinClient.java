/*
 * Sends the signed add-coin request. addCoin puts the source in a one-entry body map and passes
 * the token, the current time in ms, a fresh nonce from ApiClient and the device sign as separate
 * arguments. The caller's lifecycle transformer is applied, then the request runs on the io
 * scheduler and the subscriber is called on the Android main thread.
 */
package com.xu.news.video.net.client;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.xu.news.video.model.AddCoinBean;
import com.xu.news.video.net.device.DeviceInfo;
import com.xu.news.video.net.interfaces.AddCoinService;
import com.xu.news.video.net.subscribe.BaseResponse;
import com.xu.news.video.net.subscribe.RxSubcriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CoinClient {
    private final AddCoinService service;

    private CoinClient() {
        // Each CoinClient gets its own service proxy; ApiClient reuses its Retrofit unless the
        // base URL has changed since the last create.
        service = ApiClient.create(AddCoinService.class);
    }

    public static CoinClient createRetrofit() {
        return new CoinClient();
    }

    public void addCoin(String token, String source, LifecycleTransformer<BaseResponse<AddCoinBean>> transformer,
                        RxSubcriber<AddCoinBean> subscriber) {
        Map<String, String> param = new HashMap<>();
        param.put("source", source);
        // Time and nonce are taken at each call, so two calls never share them.
        service.addCoin(token, System.currentTimeMillis(), ApiClient.nonceStr(), DeviceInfo.getInstance().getSign(), param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

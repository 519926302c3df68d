/*
 * Fetches a picture captcha for the given type. The reply is the bare GeneratePicVerCodeBean, not
 * wrapped in a BaseResponse envelope, so the transformer is typed on the bean itself and the
 * subscriber is the captcha-specific one. The request runs on io and is delivered on the main
 * thread.
 */
package com.xu.news.video.net.client;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.xu.news.video.model.GeneratePicVerCodeBean;
import com.xu.news.video.net.interfaces.PictureVerCodeService;
import com.xu.news.video.net.subscribe.RxPicGenerateVerCodeSubcriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PictureVerCodeClient {
    private final PictureVerCodeService service;

    private PictureVerCodeClient() {
        service = ApiClient.create(PictureVerCodeService.class);
    }

    public static PictureVerCodeClient createRetrofit() {
        return new PictureVerCodeClient();
    }

    public void fetchVerCodePic(String type, LifecycleTransformer<GeneratePicVerCodeBean> transformer,
                                RxPicGenerateVerCodeSubcriber<?> subscriber) {
        // type goes to the service unchanged; the call carries no token or sign.
        service.getVerCodePic(type)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

/*
 * Wraps UserViService calls for binding a phone number, Facebook registration, user data and
 * banners. Binding and registration are signed with the current time in ms, a fresh nonce and the
 * device sign; user data and banners send only the token. Registration and user data each have two
 * public forms, one bound to a caller's lifecycle transformer and one not, and both forms build
 * the same request. Every call runs on io and delivers on the main thread.
 */
package com.xu.news.video.net.client;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.BindTeleBean;
import com.xu.news.video.model.FaceBookRegistBean;
import com.xu.news.video.model.UserDataBean;
import com.xu.news.video.net.device.DeviceInfo;
import com.xu.news.video.net.interfaces.UserViService;
import com.xu.news.video.net.subscribe.BaseResponse;
import com.xu.news.video.net.subscribe.RxSubcriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserInfoClient {
    private final UserViService service;

    private UserInfoClient() {
        service = ApiClient.create(UserViService.class);
    }

    public static UserInfoClient createRetrofit() {
        return new UserInfoClient();
    }

    /**
     * Unlike the other calls, this one offers no lifecycle transformer.
     */
    public void bindMobile(String token, String areaCode, String mobile, String type, RxSubcriber<BindTeleBean> subscriber) {
        Map<String, String> param = new HashMap<>();
        // HashMap accepts nulls, so a null argument is kept in the body map as a null value.
        param.put("areaCode", areaCode);
        param.put("mobile", mobile);
        param.put("type", type);
        service.bindTele(token, System.currentTimeMillis(), ApiClient.nonceStr(), DeviceInfo.getInstance().getSign(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Form without a transformer: nothing here ties the request to a lifecycle.
     */
    public void registerWithFacebook(HashMap<String, String> param, RxSubcriber<FaceBookRegistBean> subscriber) {
        registerWithFacebook(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void registerWithFacebook(HashMap<String, String> param, LifecycleTransformer<BaseResponse<FaceBookRegistBean>> transformer,
                                     RxSubcriber<FaceBookRegistBean> subscriber) {
        registerWithFacebook(param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds a new request per call, so each public form gets its own time and nonce; registration
     * sends no token.
     */
    private Observable<BaseResponse<FaceBookRegistBean>> registerWithFacebook(HashMap<String, String> param) {
        return service.registeWithFacebook(System.currentTimeMillis(), ApiClient.nonceStr(), DeviceInfo.getInstance().getSign(), param);
    }

    /**
     * User data sends only the token, with no time, nonce or sign.
     */
    public void getUserData(String token, RxSubcriber<UserDataBean> subscriber) {
        service.getUserData(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same request as the form above, with the lifecycle transformer applied before the
     * schedulers.
     */
    public void getUserData(String token, LifecycleTransformer<BaseResponse<UserDataBean>> transformer, RxSubcriber<UserDataBean> subscriber) {
        service.getUserData(token)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The banner code comes first here, the token second; the service takes them the other way.
     */
    public void getBannerData(String code, String token, LifecycleTransformer<BaseResponse<BannerBeanVI>> transformer,
                              RxSubcriber<BannerBeanVI> subscriber) {
        // For getBannerData("home", t, ...) the service receives (t, "home").
        service.getBannerData(token, code)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

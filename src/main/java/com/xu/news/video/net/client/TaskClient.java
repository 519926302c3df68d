/*
 * Loads share-task data through the signed user service call. The type goes in a one-entry body
 * map, while the token, the current time in ms, a fresh nonce and the device sign travel as
 * separate arguments. The request follows the caller's lifecycle transformer, runs on io and is
 * delivered on the main thread.
 */
package com.xu.news.video.net.client;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.xu.news.video.model.TaskFragmentBean;
import com.xu.news.video.net.device.DeviceInfo;
import com.xu.news.video.net.interfaces.UserViService;
import com.xu.news.video.net.subscribe.BaseResponse;
import com.xu.news.video.net.subscribe.RxSubcriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TaskClient {
    private final UserViService service;

    private TaskClient() {
        service = ApiClient.create(UserViService.class);
    }

    public static TaskClient createRetrofit() {
        return new TaskClient();
    }

    public void getShareTask(String token, String type, LifecycleTransformer<BaseResponse<TaskFragmentBean>> transformer,
                             RxSubcriber<TaskFragmentBean> subscriber) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        // A new time and nonce are taken for every request.
        service.getShareTaskData(token, System.currentTimeMillis(), ApiClient.nonceStr(), DeviceInfo.getInstance().getSign(), param)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

/*
 * Observer that turns a captcha-generation answer into onSuccess or onFailed. A bean reporting
 * failure passes its own message, and transport errors are mapped to a message and a code.
 */
package com.xu.news.video.net.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.model.GeneratePicVerCodeBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class RxPicGenerateVerCodeSubcriber<T> implements Observer<GeneratePicVerCodeBean> {
    private String errorMsg;
    /**
     * Reported with every failure. Only an HttpException changes it, and it is never reset, so
     * later failures on the same observer carry the last HTTP status.
     */
    public int errorCode = -10000;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(GeneratePicVerCodeBean bean) {
        if (!bean.isSuccess()) {
            onFailed(bean.getMessage(), errorCode);
            return;
        }
        onSuccess(bean);
    }

    @Override
    public void onError(Throwable e) {
        // IOException is checked first and gets the localized network message. An HttpException
        // supplies its status message and code, and any other error falls back to its own message
        // or the unknown-error text.
        if (e instanceof IOException) {
            errorMsg = App.getContext().getString(R.string.text_net_wrong);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorMsg = httpException.response().message();
            errorCode = httpException.response().code();
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            errorMsg = e.getMessage();
        } else {
            errorMsg = App.getContext().getString(R.string.text_unknown);
        }
        onFailed(errorMsg, errorCode);
    }

    @Override
    public void onComplete() {
        Log.d("print", "-->执行了完成的方法");
    }

    public abstract void onSuccess(GeneratePicVerCodeBean t);

    public abstract void onFailed(String errorMsg, int errorCode);
}

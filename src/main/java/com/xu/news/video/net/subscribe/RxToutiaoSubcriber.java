/*
 * Observer for BaseToutiaoResponse calls that forwards data, the has_more flag, ret and message to
 * onSuccess. Every failure is reported through onFailed with a code and message computed locally,
 * with no shared field or loading dialog.
 */
package com.xu.news.video.net.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.renmerel.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class RxToutiaoSubcriber<T> implements Observer<BaseToutiaoResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseToutiaoResponse<T> baseResponse) {
        // An unsuccessful body becomes an ApiException built from ret and getMsg. onError then
        // maps it to code 10002, so ret itself is not forwarded; e.g. ret 5 arrives as
        // onFailed(10002, msg).
        if (!baseResponse.isSuccess()) {
            ApiException exception = new ApiException(baseResponse.getRet(), baseResponse.getMsg());
            onError(exception);
            return;
        }
        onSuccess(baseResponse.getData(), baseResponse.has_more, baseResponse.getRet(), baseResponse.getMessage());
    }

    @Override
    public void onError(Throwable e) {
        String msg;
        // Codes are 10001 for IOException, the HTTP status for HttpException, 10002 for
        // ApiException, and 10000 otherwise.
        int errorCode = 10000;
        if (e instanceof IOException) {
            msg = "Please check your network status";
            errorCode = 10001;
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorCode = httpException.response().code();
            msg = httpException.response().message();
        } else if (e instanceof ApiException) {
            errorCode = 10002;
            msg = e.getMessage();
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            msg = e.getMessage();
        } else {
            msg = "unknown error";
        }
        onFailed(errorCode, msg);
    }

    @Override
    public void onComplete() {
        Log.d("print", "-->执行了完成的方法");
    }

    public abstract void onSuccess(T t, boolean hasMore, int ret, String msg);

    public abstract void onFailed(int errorCode, String msg);
}

/*
 * Observer for BaseResponse calls that delivers the payload to onSuccess or a message and code to
 * onFailed, optionally showing the shared LoadingDialog for the whole request. A non-200 status
 * becomes an ApiException sent through onError, with errorCode set first. Status 401 or 405 logs
 * the user out, posts LogoutBeanEvent, opens FacebookLoginActivity when an activity was given, and
 * ends without calling onFailed. Every path through onNext and onError dismisses the dialog.
 */
package com.xu.news.video.net.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.renmerel.dialog.LoadingDialog;
import com.renmerel.net.exception.ApiException;
import com.renmerel.util.ToastUtils;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.activity.FacebookLoginActivity;
import com.xu.news.video.helper.UserSession;
import com.xu.news.video.model.LogoutBeanEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public abstract class RxSubcriber<T> implements Observer<BaseResponse<T>> {
    private String errorMsg;
    /**
     * Starts at -10000 and is overwritten by a server status in onNext or an HTTP code in onError.
     * It is not reset between events.
     */
    public int errorCode = -10000;
    private LoadingDialog dialog;
    /**
     * Set only by the activity constructor; when it is null, the login screen is not opened on 401
     * or 405.
     */
    private Activity mActivity;

    public RxSubcriber() {
    }

    /**
     * This constructor shows the shared loading dialog immediately, before subscription. Every
     * outcome dismisses it.
     */
    public RxSubcriber(Activity activity) {
        mActivity = activity;
        LoadingDialog.getInstance().show(activity);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<T> baseResponse) {
        if (!baseResponse.isSuccess()) {
            ApiException exception = new ApiException(baseResponse.status,  baseResponse.message);
            errorCode=baseResponse.status;
            onError(exception);
            return;
        }
        onSuccess(baseResponse.data);
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void onError(Throwable e) {
        // Only errorCode is checked here, so this branch fires for statuses set in onNext. On a
        // fresh observer, an HttpException with code 401 falls through instead, sets errorCode to
        // 401 below and reaches onFailed.
        if (errorCode == 401) {
            ToastUtils.showShortToast(App.getContext(), App.getContext().getString(R.string.text_relogin_tips));
            UserSession.getInstance().logout();
            EventBus.getDefault().post(new LogoutBeanEvent());

            if (mActivity != null) {
                mActivity.startActivity(new Intent(App.getContext(), FacebookLoginActivity.class)
                        .putExtra("user_login_open_homepage", false));
            }
            LoadingDialog.getInstance().dismiss();
            return;
        }
        if (errorCode == 405) {
            ToastUtils.showShortToast(App.getContext(), App.getContext().getString(R.string.text_relogin_tips));
            UserSession.getInstance().logout();
            EventBus.getDefault().post(new LogoutBeanEvent());

            if (mActivity != null) {
                mActivity.startActivity(new Intent(App.getContext(), FacebookLoginActivity.class)
                        .putExtra("user_login_open_homepage", false));
            }
            LoadingDialog.getInstance().dismiss();
            return;
        }
        if (e instanceof IOException) {
            errorMsg = App.getContext().getString(R.string.text_net_wrong);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorMsg = httpException.response().message();
            errorCode = httpException.response().code();
        } else if (e instanceof ApiException) {
            // errorCode was already set in onNext
            errorMsg = e.getMessage();
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            errorMsg = e.getMessage();
        } else {
            errorMsg = App.getContext().getString(R.string.text_unknown);
        }
        // onFailed runs before the dialog is dismissed, the same order as onSuccess in onNext.
        onFailed(errorMsg, errorCode);
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void onComplete() {
        // Only logs; dismissing the dialog is left to onNext and onError.
        Log.d("print", "-->执行了完成的方法");
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(String errorMsg, int errorCode);
}

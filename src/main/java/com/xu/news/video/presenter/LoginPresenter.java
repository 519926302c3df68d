/*
 * Drives the login screen through three independent requests: sending a verification code, logging
 * in with a parameter map, and fetching a picture verification code. Each request goes through its
 * own client with a transformer that ends it when the activity is destroyed. Each one forwards the
 * typed result to the matching view callback. The map contents are built by the caller and passed
 * through unchanged.
 */
package com.xu.news.video.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xu.news.video.activity.LoginActivity;
import com.xu.news.video.contract.VerCodeContract;
import com.xu.news.video.model.GeneratePicVerCodeBean;
import com.xu.news.video.model.LoginBean;
import com.xu.news.video.model.VerCodeBean;
import com.xu.news.video.net.client.PictureVerCodeClient;
import com.xu.news.video.net.client.UserClient;
import com.xu.news.video.net.subscribe.RxPicGenerateVerCodeSubcriber;
import com.xu.news.video.net.subscribe.RxSubcriber;

import java.util.Map;

public class LoginPresenter extends BasePresenter<VerCodeContract.View> implements VerCodeContract.Presenter {
    /**
     * Log entries from this presenter appear under the login activity's simple class name.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();

    public LoginPresenter(@NonNull Context context, @NonNull VerCodeContract.View view) {
        super(context, view);
    }

    @Override
    public void sendVerCode(Map<Object, Object> map) {
        UserClient.createRetrofit().getVerCode(map, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onVerCodeSuccess((VerCodeBean) object);
            }

            @Override
            public void onFailed(String msg, int code) {
                // Both the message and the code go to the view, which decides how to show the
                // failure. No toast is shown here.
                getView().getVerCodeFailed(msg, code);
            }

            public void onVerCodeSuccess(VerCodeBean bean) {
                getView().getVerCodeSuccess(bean);
            }
        });
    }

    @Override
    public void login(Map<Object, Object> map) {
        UserClient.createRetrofit().doLogin(map, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onLoginSuccess((LoginBean) object);
            }

            @Override
            public void onFailed(String msg, int code) {
                // Failure is reported through loginSuccess with null, so the view must treat a
                // null bean as a failed login. The message is also shown in a toast.
                getView().loginSuccess(null);
                ToastUtils.showShortToast(getContext(), msg);
            }

            public void onLoginSuccess(LoginBean bean) {
                getView().loginSuccess(bean);
            }
        });
    }

    @Override
    public void generatePicVerCode(String type) {
        PictureVerCodeClient.createRetrofit().fetchVerCodePic(type, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxPicGenerateVerCodeSubcriber() {

            @Override
            public void onSuccess(GeneratePicVerCodeBean bean) {
                getView().generatePicVerCodeSuccess(bean);
            }

            @Override
            public void onFailed(String msg, int code) {
                // No view callback runs on failure. The user sees only the toast, and the error is
                // logged.
                ToastUtils.showShortToast(getContext(), msg);
                Log.e(TAG, msg);
            }
        });
    }

}

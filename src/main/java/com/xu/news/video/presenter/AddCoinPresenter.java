/*
 * Requests a coin reward for the current user and turns the reply into the view's coin animation.
 * addCoin sends App.userToken and the source through CoinClient, and the request is bound to the
 * view's lifecycle until the activity is destroyed. The subscriber then calls startAddCoinAnim
 * with the prize on success, or with failure and a prize of 0.
 */
package com.xu.news.video.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xu.news.video.App;
import com.xu.news.video.contract.AddCoinContract;
import com.xu.news.video.model.AddCoinBean;
import com.xu.news.video.net.client.CoinClient;
import com.xu.news.video.net.subscribe.RxSubcriber;

public class AddCoinPresenter extends BasePresenter<AddCoinContract.View> implements AddCoinContract.Presenter {

    public AddCoinPresenter(@NonNull Context context, @NonNull AddCoinContract.View view) {
        super(context, view);
    }

    @Override
    public void addCoin(String source) {
        CoinClient.createRetrofit().addCoin(App.userToken, source, getView().getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onAddCoin((AddCoinBean) object);
            }

            @Override
            public void onFailed(String msg, int code) {
                // Error code 4000 only skips the toast. Every failure still reaches the view as a
                // failed animation with a prize of 0.
                if (code != 4000) {
                    ToastUtils.showShortToast(getContext(), msg);
                }
                getView().startAddCoinAnim(false, 0);
            }

            public void onAddCoin(AddCoinBean bean) {
                // A null body counts as a failure, so the reading record is kept.
                if (bean != null) {
                    // The reading record (ms read toward the next coin) starts again.
                    PreferenceHelper.putInt("READ_RECORD", 0);
                    getView().startAddCoinAnim(true, bean.prize);
                } else {
                    getView().startAddCoinAnim(false, 0);
                }
            }
        });
    }
}

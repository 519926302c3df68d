package com.xu.news.video.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.xu.news.video.contract.VerCodeContract;

import java.util.Map;

/**
 * Every presenter call is a no-op, so the view never receives a login or code callback
 * from this presenter.
 */
public class EmptyLoginPresenter extends BasePresenter<VerCodeContract.View> implements VerCodeContract.Presenter {
    public EmptyLoginPresenter(@NonNull Context context, @NonNull VerCodeContract.View view) {
        super(context, view);
    }

    @Override
    public void sendVerCode(Map<Object, Object> map) {

    }

    @Override
    public void login(Map<Object, Object> map) {

    }

    @Override
    public void generatePicVerCode(String type) {

    }
}

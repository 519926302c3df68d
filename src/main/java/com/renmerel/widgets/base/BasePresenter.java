/*
 * Holds a presenter's view and Context for subclasses through getView and getContext. detach drops
 * the view reference, so getView returns null after it.
 */
package com.renmerel.widgets.base;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class BasePresenter<V> {

    private V view;
    private Context context;

    public io.reactivex.disposables.Disposable disposable;

    public BasePresenter(@NonNull Context context, @NonNull V view) {
        this.view = view;
        this.context = context;
    }

    protected V getView() {
        return view;
    }

    protected Context getContext() {
        return context;
    }

    public void detach() {
        if (null != view) {
            view = null;
        }
    }
}

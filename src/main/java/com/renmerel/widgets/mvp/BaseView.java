package com.renmerel.widgets.mvp;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * An activity-side view: presenters bind their requests to its lifecycle.
 */
public interface BaseView {

    <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event);
}

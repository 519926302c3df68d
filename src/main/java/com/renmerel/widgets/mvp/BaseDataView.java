package com.renmerel.widgets.mvp;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * A fragment-side view. An RxFragment implements it through its own bindUntilEvent.
 */
public interface BaseDataView {

    <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event);

    default <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull FragmentEvent event) {
        return bindUntilEvent(event);
    }
}

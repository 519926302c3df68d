/*
 * Fetches the share task list for the current user and a task type by passing App.userToken and
 * the type to TaskClient. The request ends when the fragment is destroyed. A successful reply is
 * cast to TaskFragmentBean and passed to showTasks unchanged.
 */
package com.xu.news.video.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xu.news.video.App;
import com.xu.news.video.contract.TaskContract;
import com.xu.news.video.model.TaskFragmentBean;
import com.xu.news.video.net.client.TaskClient;
import com.xu.news.video.net.subscribe.RxSubcriber;

public class TaskPresenter extends BasePresenter<TaskContract.View> implements TaskContract.Presenter {

    public TaskPresenter(@NonNull Context context, @NonNull TaskContract.View view) {
        super(context, view);
    }

    @Override
    public void loadTasks(String type) {
        // The token is read when the call is made, so the request sends whatever App.userToken
        // holds at that moment.
        TaskClient.createRetrofit().getShareTask(App.userToken, type, getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubcriber() {
            @Override
            public void onSuccess(Object object) {
                onTasks((TaskFragmentBean) object);
            }

            @Override
            public void onFailed(String msg, int code) {
            }

            public void onTasks(TaskFragmentBean tasks) {
                getView().showTasks(tasks);
            }
        });
    }

}

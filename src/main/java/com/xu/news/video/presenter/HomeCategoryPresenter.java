/*
 * Supplies the channel category list to the view. It prefers a one-shot copy held in
 * App.homeCategoryBeanList and otherwise fetches the list from NewsClient. Either path ends in a
 * single showChannels call, where null stands for a failed fetch.
 */
package com.xu.news.video.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xu.news.video.App;
import com.xu.news.video.contract.ChannelCategoryContract;
import com.xu.news.video.model.ChannelCategoryBeanVI;
import com.xu.news.video.net.client.NewsClient;
import com.xu.news.video.net.subscribe.RxSubcriber;

public class HomeCategoryPresenter extends BasePresenter<ChannelCategoryContract.View> implements ChannelCategoryContract.Presenter {

    public HomeCategoryPresenter(@NonNull Context context, @NonNull ChannelCategoryContract.View view) {
        super(context, view);
    }

    @Override
    public void loadChannels() {
        // The cached copy is used only when it exists and has at least one tag. After it is handed
        // to the view, its tags are cleared and the field is set to null, so the next call goes to
        // the network.
        if (App.homeCategoryBeanList != null && App.homeCategoryBeanList.tags.size() != 0) {
            getView().showChannels(App.homeCategoryBeanList);
            App.homeCategoryBeanList.tags.clear();
            App.homeCategoryBeanList = null;
        } else {
            NewsClient.createRetrofit().getNewsChannelList(getView().getLifecycleTransformer(FragmentEvent.DESTROY), new RxSubcriber() {
                @Override
                public void onSuccess(Object object) {
                    onChannels((ChannelCategoryBeanVI) object);
                }

                @Override
                public void onFailed(String msg, int code) {
                    getView().showChannels(null);
                }

                public void onChannels(ChannelCategoryBeanVI home) {
                    getView().showChannels(home);
                }
            });
        }
    }

}

/*
 * Base fragment for screens that load their data lazily: it inflates a shared wrapper layout, puts
 * the subclass layout inside it, creates the presenter and then defers the subclass's initData.
 * initData waits until the host activity is created and the fragment is marked visible to the
 * user, and runs at most once through lazyLoad. onActivityCreated and setUserVisibleHint both call
 * lazyLoad, and whichever of them comes last passes the check. The subclass supplies the layout
 * id, initView, initListener, initData and createPresenter. onDestroy detaches the presenter and
 * unregisters from EventBus if it was enabled.
 */
package com.xu.news.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.xu.news.video.R;
import com.xu.news.video.widget.NoDataView;

import org.greenrobot.eventbus.EventBus;

/**
 * 以懒加载方式加载数据
 *
 * @param <P> the generic type
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends RxFragment  {
    
    public static final String TAG = "BaseLazyFragment";

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context context;

    /**
     * Assigned in onCreateView, not in onAttach.
     */
    public Activity activity;

    public P presenter;

    protected View rootView;

    protected NoDataView noDataView;

    /**
     * Public so subclasses can test it; HomeFragment reads it to tell a first display from a later
     * one.
     */
    public boolean isFirstLoad = true;

    protected boolean isVisibleToUser;    // 是否对用户可见

    /**
     * Only ever set to true, so after the first onActivityCreated it never blocks lazyLoad again.
     */
    private boolean isActivityCreated;    // Fragment的View加载完毕的标记

    protected FirebaseAnalytics analytics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Keeps a presenter already set by initPresenter or by an earlier onCreateView, so view
        // recreation does not replace it.
        if(null == presenter){
            presenter = createPresenter();
        }

        analytics = FirebaseAnalytics.getInstance(getActivity());

        // rootView survives view recreation, so a second onCreateView skips inflation, but
        // initView and initListener still run again on the same views.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.layout_base, container, false);
            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.sub_root_layout);
            noDataView = (NoDataView) rootView.findViewById(R.id.view_no_data);
            // The subclass layout is inflated as children of the sub_root_layout frame, next to
            // the shared no-data view.
            inflater.inflate(getLayoutId(), frameLayout);

        }
        initView();
        initListener();
        // The isRegistered check stops a second registration when onCreateView runs again.
        if(isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    public void initPresenter(P presenter){
        // A null argument falls back to createPresenter, so the field is never set to null through
        // this method.
        if(null == presenter) presenter = createPresenter();
        this.presenter = presenter;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;

        // If setUserVisibleHint(true) arrived before the view existed, lazyLoad returned early
        // then; this call retries it.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TAG", "fragment->setUserVisibleHint");
        if(getUserVisibleHint()) {
            this.isVisibleToUser = true;
            /** 可见，并且没有加载过内容 */
            lazyLoad();

        }else {
            this.isVisibleToUser = false;

            onInvisible();
        }
    }

    /**
     * Empty hook run each time the fragment becomes invisible.
     */
    protected void onInvisible() {
    }

    /******************************************************************
     * 懒加载
     *****************************************************************/
    protected void lazyLoad() {
        // All three flags are needed, so whichever of the two triggers comes last performs the
        // load.
        if(isActivityCreated && isVisibleToUser && this.isFirstLoad) {//fragment已经和Activity建立关联，且对用户可见，包含此标记即可
            Log.d("TAG", this.getClass().getName() + "->initData()");
            // The flag is cleared only after initData returns, so an exception leaves the next
            // visible call free to retry.
            initData();
            this.isFirstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter may be null if onCreateView never ran.
        if(null != presenter) {
            presenter.detach();
        }

        // Unregistering is guarded by the same flag that guarded registration.
        if(isEventBusEnabled()){
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * analytics is assigned in onCreateView, so this must not be called before the view is
     * created.
     */
    protected void logEvent(String event, String key, String value){
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        analytics.logEvent(event, bundle);
    }

    /**
     * Defaults to false; a subclass returns true to have onCreateView register it with EventBus.
     */
    protected boolean isEventBusEnabled(){
        return false;
    }
}

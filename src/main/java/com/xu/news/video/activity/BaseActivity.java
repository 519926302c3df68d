package com.xu.news.video.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmerel.widgets.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.xu.news.video.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: sets the content view, creates the presenter, then runs initView and
 * initListener. A title bar's back button (R.id.title_back) finishes the screen unless the
 * subclass sets its own listener.
 *
 * @param <P> the presenter type
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {

    protected Activity mActivity;

    protected FirebaseAnalytics mFirebaseAnalytics;

    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(getContentView());
        View titleBack = findViewById(R.id.title_back);
        if (titleBack != null) {
            titleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        presenter = createPresenter();
        initView();
        initListener();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    public abstract int getContentView();

    public abstract void initView();

    public abstract void initListener();

    public abstract P createPresenter();

    public abstract boolean useNoDataView();

    /**
     * Subclasses with @Subscribe methods return true to be registered with EventBus while alive.
     */
    protected boolean useEventBus() {
        return false;
    }

    public P getPresenter() {
        return presenter;
    }

    public void setToolBarTitle(String title) {
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detach();
        }
    }
}

/*
 * A LinearLayout footer that inflates layout_load_more and switches between hidden, loading,
 * no-more-data and network-error displays through show(Type). The no-more-data text can be
 * replaced with a custom string. A click on the view reaches OnRetryListener.onRetry only while
 * the last shown type is NONET.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.util.ScreenUtils;
import com.xu.news.widget.R;

public class LoadMoreView extends LinearLayout implements View.OnClickListener {

    public enum Type {
        GONE, LOADING, NODATA, NONET
    }

    private LinearLayout mWrapView;
    private View mProgressBar;
    private TextView mHint;
    /**
     * Records the type last passed to show. It is null until show runs, so clicks do nothing until
     * then.
     */
    private Type mType;
    /**
     * When this is null or empty, the NODATA state falls back to R.string.no_more_data.
     */
    private String mNoMoreData;

    private OnRetryListener mClickListener;

    public LoadMoreView(Context context) {
        this(context, null, 0);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LoadMoreView(Context context, LinearLayout.LayoutParams layoutParams) {
        this(context, layoutParams, null, 0);
    }

    public LoadMoreView(Context context, LinearLayout.LayoutParams layoutParams, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, layoutParams);
    }

    private void init(Context context) {
        init(context, null);
    }

    private void init(Context context, LinearLayout.LayoutParams layoutParams) {
        LayoutInflater.from(context).inflate(R.layout.layout_load_more, this);
        // Without given params, the width is the full screen width from ScreenUtils and the height
        // wraps the content.
        setLayoutParams(layoutParams == null ? new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), LayoutParams.WRAP_CONTENT) : layoutParams);

        mWrapView = (LinearLayout) findViewById(R.id.ll_load_more);
        mHint = (TextView) findViewById(R.id.tip);
        mProgressBar = findViewById(R.id.progress);
        // The whole view listens for clicks, and onClick filters them by mType.
        setOnClickListener(this);
    }

    public void setNoDataText(String noMore) {
        mNoMoreData = noMore;
    }

    /**
     * mType is not changed here. If the last show call was NONET, a click after this still calls
     * onRetry.
     */
    public void showNoDataText(String noMore) {
        mNoMoreData = noMore;
        mWrapView.setVisibility(VISIBLE);
        mHint.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mHint.setText(mNoMoreData);
    }

    /**
     * Hides both the wrapper and this view; mType keeps its last value.
     */
    public void dismiss() {
        mWrapView.setVisibility(GONE);
        this.setVisibility(GONE);
    }

    public void show(Type type) {
       
        // A null type is treated as GONE.
        if (type == null) {
            type = Type.GONE;
        }

        mType = type;
        // This view is made visible first, so a visible state still appears after an earlier
        // dismiss. The GONE case then hides it again through dismiss.
        this.setVisibility(VISIBLE);
        
        switch (type) {
            case GONE:
                dismiss();
                break;
            case LOADING:
                mWrapView.setVisibility(VISIBLE);
                mHint.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                mHint.setText(R.string.loading);
                break;
            case NODATA:
                mWrapView.setVisibility(VISIBLE);
                mHint.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                if(!TextUtils.isEmpty(mNoMoreData)) {
                    mHint.setText(mNoMoreData);
                } else {
                    mHint.setText(R.string.no_more_data);   
                }
                break;
            case NONET:
                mWrapView.setVisibility(VISIBLE);
                mHint.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mHint.setText(R.string.net_error);
                break;
        }
    }

    public TextView getmHint() {
        return mHint;
    }

    public void setClickLisener(OnRetryListener onRetryListener) {
        mClickListener = onRetryListener;
    }

    @Override
    public void onClick(View v) {
        // Calling equals on the constant handles a null mType without an exception.
        if (Type.NONET.equals(mType) && mClickListener != null) {
            mClickListener.onRetry();
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }
}

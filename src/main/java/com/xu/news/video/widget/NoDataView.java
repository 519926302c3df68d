package com.xu.news.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xu.news.video.R;

/**
 * Covers a screen while its data loads (a progress), when nothing could be shown (a message and a
 * retry button), and is gone otherwise.
 */
public class NoDataView extends FrameLayout {

    public enum Status {
        STATUS_LOADING, STATUS_HIDE, STATUS_NO_DATA
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private final View progress;
    private final View noDataLayout;
    private final TextView messageText;
    private OnRetryListener onRetryListener;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_no_data_content, this);
        progress = findViewById(R.id.pb_no_data_loading);
        noDataLayout = findViewById(R.id.ll_no_data);
        messageText = findViewById(R.id.tv_no_data_message);
        findViewById(R.id.tv_no_data_retry).setOnClickListener(v -> {
            if (onRetryListener != null) {
                onRetryListener.onRetry();
            }
        });
        // Swallows touches so the screen under the cover cannot be used.
        setClickable(true);
        setStatus(Status.STATUS_HIDE);
    }

    public void setStatus(Status status) {
        setVisibility(status == Status.STATUS_HIDE ? GONE : VISIBLE);
        progress.setVisibility(status == Status.STATUS_LOADING ? VISIBLE : GONE);
        noDataLayout.setVisibility(status == Status.STATUS_NO_DATA ? VISIBLE : GONE);
        if (status == Status.STATUS_NO_DATA) {
            messageText.setText(R.string.text_no_data_empty);
        }
    }

    /**
     * The loading step that ended without data: the message says the load failed.
     */
    public void setStep(int step) {
        messageText.setText(R.string.text_no_data_failed);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }
}

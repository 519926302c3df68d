package com.xu.news.video.mvp;

/**
 * The Interface MvpView.
 */
public interface MvpView {

    /**
     * Show loading.<br>
     * 显示加载中<br>
     */
    void showLoading();

    /**
     * Hide loading.<br>
     * 隐藏加载中<br>
     */
    void hideLoading();

    /**
     * Show error.<br>
     * 显示错误<br>
     */
    void showError();

    /**
     * Show empty.<br>
     * 显示无数据<br>
     */
    void showEmpty();
}

package com.xu.news.video.mvp;

/**
 * The Interface MvpPresenter.
 *
 * @param <T> the generic type<br>
 * 范型<T>
 */
public interface MvpPresenter<T extends MvpView> {

    /**
     * Attach view.<br>
     * 绑定视图<br>
     *
     * @param iView the view<br>
     *             视图<br>
     */
    void attachView(T iView);
}

package com.renmerel.widgets.mvp;

/**
 * Marker for a contract's presenter; presenters get their behaviour from
 * com.renmerel.widgets.base.BasePresenter.
 */
public interface BasePresenter {
}

/*
 * MVP contract for tasks: the presenter loads tasks for a score type and the view shows the
 * resulting bean.
 */
package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BaseDataView;
import com.renmerel.widgets.mvp.BasePresenter;
import com.xu.news.video.model.TaskFragmentBean;

public interface TaskContract {
    interface Presenter extends BasePresenter {
        void loadTasks(String scoreType);
    }

    interface View extends BaseDataView {
        void showTasks(TaskFragmentBean task);
    }
}

/*
 * Shows the task tab for the current sign-in state. initData picks the tips and button texts from
 * UserSession. When signed in, it also asks the presenter for the share task, and the prize
 * appears once showTasks is called back. The button either posts a jump to tab 0 or opens the
 * Facebook sign-in screen. Refresh and logout events re-run initData.
 */
package com.xu.news.video.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xu.news.video.R;
import com.xu.news.video.activity.FacebookLoginActivity;
import com.xu.news.video.constants.AppConstants;
import com.xu.news.video.contract.TaskContract;
import com.xu.news.video.helper.UserSession;
import com.xu.news.video.model.LogoutBeanEvent;
import com.xu.news.video.model.RefreshEventBean;
import com.xu.news.video.model.TaskFragmentBean;
import com.xu.news.video.model.event.JumpFragmentEvent;
import com.xu.news.video.presenter.TaskPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Task tab: the share task with its prize for a signed-in user, who is sent to the news tab to
 * share; a signed-out user is asked to sign in first.
 */
public class TaskFragment extends BaseLazyFragment<TaskPresenter> implements TaskContract.View {

    /**
     * Task type passed to the presenter's loadTasks.
     */
    private static final String SHARE_TASK = "share";
    private static final int HOME_TAB = 0;

    private TextView prizeText, tipsText, actionText;

    @Override
    protected TaskPresenter createPresenter() {
        return new TaskPresenter(context, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initView() {
        prizeText = rootView.findViewById(R.id.tv_task_prize);
        tipsText = rootView.findViewById(R.id.tv_task_tips);
        actionText = rootView.findViewById(R.id.tv_task_action);
    }

    @Override
    public void initListener() {
        actionText.setOnClickListener(v -> {
            if (UserSession.getInstance().isLoggedIn()) {
                EventBus.getDefault().post(new JumpFragmentEvent(HOME_TAB));
            } else {
                // Not signed in: the tap opens the sign-in screen with LOGIN_OPEN_HOMEPAGE_EXTRA
                // set to false instead of jumping tabs.
                startActivity(new Intent(activity, FacebookLoginActivity.class)
                        .putExtra(AppConstants.LOGIN_OPEN_HOMEPAGE_EXTRA, false));
            }
        });
    }

    @Override
    public void initData() {
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        // The prize is hidden on every run, so no old prize stays on screen after a logout or
        // before the share task answers.
        prizeText.setVisibility(View.GONE);
        tipsText.setText(loggedIn ? R.string.text_task_share_tips : R.string.text_task_login_tips);
        actionText.setText(loggedIn ? R.string.text_task_go_share : R.string.text_task_login);
        if (loggedIn) {
            getPresenter().loadTasks(SHARE_TASK);
        }
    }

    @Override
    public void showTasks(TaskFragmentBean task) {
        // The prize goes into the text_task_prize string as its format argument.
        prizeText.setText(getString(R.string.text_task_prize, task.getPrize()));
        prizeText.setVisibility(View.VISIBLE);
    }

    /**
     * Signed in or phone bound: shown again once the tab has loaded; otherwise it loads when first shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEventBean event) {
        if (!isFirstLoad) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutBeanEvent event) {
        // Re-running initData after logout switches the texts to the sign-in prompt and stops
        // asking for the prize.
        if (!isFirstLoad) {
            initData();
        }
    }
}

/*
 * Hosts the main screen: a pager of three tab fragments driven by an indicator, plus a chain of
 * startup popups. initView builds the tabs, asks for storage and phone permissions, starts the
 * update check and, for an intent carrying a URI, jumps to the tab named by its index query
 * parameter; onNewIntent does the same for a reused instance and can also show a reward dialog.
 * The update check either shows the update dialog or moves straight on to the
 * registration-activity popup, and closing the update dialog moves on to it as well. A
 * USB-debugging popup is re-checked after each permission answer and on every resume. Back must be
 * pressed twice within two seconds to leave, and tab jumps can also arrive as JumpFragmentEvent on
 * the EventBus.
 */
package com.xu.news.video.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.AppUtils;
import com.renmerel.util.MainThreadTask;
import com.renmerel.util.ScreenUtils;
import com.renmerel.util.ThreadUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.meetic.marypopup.c;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.d;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.fragment.HomeFragment;
import com.xu.news.video.fragment.MyFragment;
import com.xu.news.video.fragment.TaskFragment;
import com.xu.news.video.model.AppUpdateBean;
import com.xu.news.video.model.FirstReadTimeEvent;
import com.xu.news.video.model.UserActivitiesBean;
import com.xu.news.video.model.event.JumpFragmentEvent;
import com.xu.news.video.net.client.NewsClient;
import com.xu.news.video.net.subscribe.RxSubcriber;
import com.xu.news.video.utils.FacebookManager;
import com.xu.news.video.widget.RewardDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    /**
     * Static, so the double-back window is shared by all instances; it is set on the first back
     * press and cleared from a Timer thread 2000 ms later.
     */
    private static boolean mBackKeyPressed = false;
    private c loginPopup;
    private c updatePopup;
    private ViewPager mViewPager;
    private FixedIndicatorView mFixedIndicatorView;
    private d mIndicatorViewPager;
    private HomeActivity.TabPagerAdapter mTabPageAdapter;
    /**
     * Nothing in this class adds to mTabTitles, so the tab views hide their titles and the
     * tab-name value in the select listener is null.
     */
    private ArrayList<String> mTabTitles = new ArrayList<>();
    /**
     * mTabIcons and mFragments are filled in step, so index i of each belongs to the same tab; the
     * adapter count comes from mTabIcons.
     */
    private ArrayList<Integer> mTabIcons = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The three fragments are created once with the activity and handed out again by the adapter.
     */
    private HomeFragment mHomeFragment = new HomeFragment();
    private TaskFragment mTaskFragment = new TaskFragment();
    private MyFragment mMyFragment = new MyFragment();
    private c debugPopup;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarMode(this, false);
        App.IS_HOME_PAGE_START = true;
        String tabHome = getString(R.string.text_tab_main);
        String tabTask = getString(R.string.text_tab_task);
        String tabMine = getString(R.string.text_tab_mine);
        // The loop matches each title against the same three strings to pick icon and fragment,
        // giving the order home, task, mine; if two of these strings had the same text, the first
        // matching branch would win and that fragment would be added twice.
        String[] tabTitleArray = {getString(R.string.text_tab_main), getString(R.string.text_tab_task), getString(R.string.text_tab_mine)};
        for (int i = 0; i < tabTitleArray.length; i++) {
            if (tabHome.equals(tabTitleArray[i])) {
                mTabIcons.add(R.drawable.tab_home_selector);
                mFragments.add(mHomeFragment);
            } else if (tabTask.equals(tabTitleArray[i])) {
                mTabIcons.add(R.drawable.tab_task_selector);
                mFragments.add(mTaskFragment);
            } else if (tabMine.equals(tabTitleArray[i])) {
                mTabIcons.add(R.drawable.tab_my_selector);
                mFragments.add(mMyFragment);
            }
        }
        mViewPager = (ViewPager) findViewById(R.id.home_view_pager);
        mFixedIndicatorView = (FixedIndicatorView) findViewById(R.id.v_indicator);
        mIndicatorViewPager = new d(mFixedIndicatorView, mViewPager);
        mIndicatorViewPager.b(3);
        mTabPageAdapter = new HomeActivity.TabPagerAdapter(getSupportFragmentManager());
        mIndicatorViewPager.a(mTabPageAdapter);
        mIndicatorViewPager.a(0, false);
        // The permission request and update check start from initView, so they run once per
        // activity creation, not on each resume.
        requestPermission();
        initData();
        // A launch URI may choose the starting tab through its index query parameter, e.g.
        // ?index=2 selects the third tab.
        final Uri mData = getIntent().getData();
        if (mData != null) {
            ThreadUtils.postToMain(new MainThreadTask() {
                @Override
                protected void run() {
                    try {
                        // Integer.valueOf throws NumberFormatException both for a missing
                        // parameter (null) and for text such as "abc", and both cases are caught.
                        final int jumpTabPosition = Integer.valueOf(mData.getQueryParameter("index"));
                        mIndicatorViewPager.a(jumpTabPosition, false);
                    } catch (NumberFormatException e) {
                        // no usable index: the tab stays
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // loginPopup is only built while no token exists; once a token is present,
        // loginPopup.i(false) is called on it if it was created.
        if (!TextUtils.isEmpty(App.userToken) && loginPopup != null) {
            loginPopup.i(false);
        }
        // A null intent skips both the tab jump and the reward check.
        if (intent == null) {
            return;
        }
        final Uri mData = intent.getData();
        if (mData != null) {
            try {
                final int jumpTabPosition = Integer.valueOf(mData.getQueryParameter("index"));
                mIndicatorViewPager.a(jumpTabPosition, false);
            } catch (NumberFormatException e) {
                // no usable index: the tab stays
            }
        }
        // These are the extras FacebookLoginActivity adds for userType 1; RewardDialog is shown
        // only when the coin amount is non-empty, while the vn amount may be null.
        String addCoin = intent.getStringExtra("registe_add_coin");
        String addVnCoin = intent.getStringExtra("registe_add_vncoin");
        if (!TextUtils.isEmpty(addCoin)) {
            RewardDialog.show(mActivity, getWindow().getDecorView(), addCoin, addVnCoin);
        }
    }

    /**
     * 请求存储和电话权限
     */
    private void requestPermission() {
        // The rationale, granted and denied callbacks all lead to the same showDebugPop call; the
        // permission result itself is not kept.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor request) {
                        showDebugPop();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showDebugPop();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showDebugPop();
                    }
                })
                .start();
    }

    private void initData() {
        requestUpdate();
    }

    @Override
    public void initListener() {
        // On each selection the listener calls mIndicatorViewPager.a with the selected position
        // and false, as the other tab jumps in this class do.
        mFixedIndicatorView.setOnItemSelectListener(new com.shizhefei.view.indicator.c.d() {
            @Override
            public void a(View selectItemView, int select, int unSelect) {
                //切换栏切换统计点
                HashMap<String, String> hashMap = new HashMap<>();
                // The size check avoids an IndexOutOfBoundsException while mTabTitles is empty.
                hashMap.put(getString(R.string.text_tab_name), mTabTitles.size() == 0 ? null : mTabTitles.get(select));
                mIndicatorViewPager.a(select, false);
            }
        });
    }

    /**
     * Supplies the indicator's tab views and the pager's fragments from the parallel lists; its
     * count is mTabIcons.size(), which is 3 after initView.
     */
    private class TabPagerAdapter extends d.a {
        private LayoutInflater inflater;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int b() {
            return mTabIcons.size();
        }

        @Override
        public View a(int position, View convertView, ViewGroup container) {
            // Tab views are recycled: a layout is inflated only when convertView is null, and
            // title and icon are set again on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_home_tab, container, false);
            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
            ImageView tabIcon = (ImageView) convertView.findViewById(R.id.iv_tab_icon);
            if (mTabTitles.size() == 0) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(mTabTitles.get(position));
                tvTitle.setVisibility(View.VISIBLE);
            }
            tabIcon.setImageResource(mTabIcons.get(position));
            return convertView;
        }

        @Override
        public Fragment c(int position) {
            // Delegates to getTabFragment, so an out-of-range position throws there.
            return getTabFragment(position);
        }
    }

    public Fragment getTabFragment(int index) {
        // Valid indexes run from 0 to mTabIcons.size() - 1, so 3 throws with three tabs. Bounds
        // are checked against mTabIcons while the fragment comes from mFragments, which relies on
        // both lists having the same length.
        if (index < 0 || index >= mTabIcons.size()) {
            throw new IllegalArgumentException("the index arg err");
        }
        return mFragments.get(index);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean useEventBus() {
        // Returns true; jumpFragment below is this class's @Subscribe method.
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    /**
     * Delivered on the main thread, so the tab change can touch views directly; the event's index
     * is passed on unchecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpFragment(JumpFragmentEvent event) {
        mIndicatorViewPager.a(event.getIndex(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here to match the true set in initView.
        App.IS_HOME_PAGE_START = false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP: if HomeActivity is already in the task, the activities above
        // it are closed and the existing instance receives the intent in onNewIntent instead of a
        // new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to FacebookManager here as well.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and opens a 2000 ms window, and a second press inside it
        // exits. Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms just show the toast
        // twice.
        if (!mBackKeyPressed) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.text_double_exit));
            mBackKeyPressed = true;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                    // The Timer cancels itself after its single run so that its thread ends.
                    timer.cancel();
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks the server for the REGISTER activity; it is called only after the update check, either
     * when there is no new version or when the update dialog is closed.
     */
    private void getUserActivity() {
        NewsClient.createRetrofit()
                .getActivityData("REGISTER", new RxSubcriber() {
                    @Override
                    public void onSuccess(Object result) {
                        UserActivitiesBean bean = (UserActivitiesBean) result;
                        handleActivities(bean);
                    }

                    @Override
                    public void onFailed(String message, int code) {

                    }

                    private void handleActivities(final UserActivitiesBean bean) {
                        // The popup is built only when the status is not 2 and the user has no
                        // token; a null bean, status 2 or a logged-in user shows nothing.
                        if (bean != null && bean.status != 2) {
                            if (TextUtils.isEmpty(App.userToken)) {
                                // Each call builds a new popup and stores it in loginPopup,
                                // replacing any earlier reference that onNewIntent would use.
                                loginPopup = c.a(HomeActivity.this.mActivity, R.layout.dialog_user_works).a(false).j(true)
                                        .a(R.id.view_user_work_close, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The close button logs the cancel and posts
                                                // FirstReadTimeEvent, the same event the go button
                                                // posts.
                                                loginPopup.i(false);
                                                Bundle Bt_cancel = new Bundle();
                                                mFirebaseAnalytics.logEvent("Home_SignCoin_Cancel", Bt_cancel);
                                                EventBus.getDefault().post(new FirstReadTimeEvent());
                                            }
                                        })
                                        .b(R.id.view_bt_go, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle Bt_click = new Bundle();
                                                mFirebaseAnalytics.logEvent("Home_SignCoin_Click", Bt_click);
                                                // Passes true for user_login_open_homepage, so a
                                                // finished login reopens HomeActivity with any
                                                // reward extras.
                                                startActivity(new Intent(HomeActivity.this.mActivity, FacebookLoginActivity.class).putExtra("user_login_open_homepage", true));
                                                EventBus.getDefault().post(new FirstReadTimeEvent());
                                            }
                                        })
                                        .a(R.id.tv_active_addCoin, bean.prize)
                                        .a(getWindow().getDecorView());
                                loginPopup.a();
                            }
                            return;
                        }
                    }
                });
    }

    private String get3xPicUtils(String imgs) {
        return imgs.replace("@2x", "@3x");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so a change to the debugging setting made elsewhere is picked
        // up when the user comes back.
        showDebugPop();
    }

    private void showDebugPop() {
        // Reads the ADB setting with 0 as the default, so a missing value counts as off and any
        // value above 0 counts as on.
        int debugSetting = Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        boolean adbEnable = debugSetting > 0;
        if (adbEnable) {
            // The popup is built once and reused; later calls only call debugPopup.a() again, or
            // debugPopup.i(false) when debugging is off.
            if (debugPopup == null) {
                debugPopup = c.a(mActivity, R.layout.dialog_user_usbdebug);
                debugPopup.a(false).j(true)
                        .b(R.id.tv_usbdebug_dialog, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startDevelopmentActivity();
                            }
                        }).a(getWindow().getDecorView());
            }
            debugPopup.a();
        } else {
            if (debugPopup != null) {
                debugPopup.i(false);
            }
        }
    }

    private void requestUpdate() {
        // The installed version code is sent as a string, and the reply decides whether the update
        // dialog or the registration popup comes next.
        long versionCode = AppUtils.getLongVersionCode(this);
        NewsClient.createRetrofit()
                .getAppUpdate(String.valueOf(versionCode), new RxSubcriber() {
                    @Override
                    public void onSuccess(Object result) {
                        final AppUpdateBean bean = (AppUpdateBean) result;
                        handleUpdate(bean);
                    }

                    @Override
                    public void onFailed(String message, int code) {

                    }

                    private void handleUpdate(final AppUpdateBean bean) {
                        // A null reply also ends the chain here.
                        if (bean != null) {
                            if (bean.isNew) {
                                showUpdateDialog(bean);
                            } else {
                                getUserActivity();
                            }
                        }
                    }
                });
    }

    private void showUpdateDialog(final AppUpdateBean bean) {
        // A new server version resets the counter: the version is cached, the show count is set to
        // 0 and AppUtils.recordUpdateTime is called, so the check below lets the first show
        // through.
        String cacheVersion = PreferenceHelper.getString("lastUpdateVersion", "");
        if (!cacheVersion.equals(bean.version)) {
            AppUtils.recordUpdateTime();
            PreferenceHelper.putString("lastUpdateVersion", bean.version);
            PreferenceHelper.putInt("upDateDialogShowTimes", 0);
        }
        // Forced updates skip the limits and are shown each time the check runs.
        if (!bean.isForce) {
            int alreadyShowTimes = PreferenceHelper.getInt("upDateDialogShowTimes", 0);
            long lastDate = PreferenceHelper.getLong("lastUpDateTime", 0L);
            // An optional dialog is skipped when it was shown before and either the timesUnit
            // window since lastUpDateTime has not expired or one more show would pass bean.times.
            // With times 2: count 0 always shows, count 1 shows once the window has expired, and
            // count 2 never shows because 3 > 2.
            if ((!AppUtils.isExpired(lastDate, bean.timesUnit) || alreadyShowTimes + 1 > bean.times)
                    && alreadyShowTimes != 0) {
                return;
            }

        }
        // Joins the content lines with "\n" between them and none after the last, so [a, b] gives
        // "a\nb"; an empty list gives an empty string.
        StringBuilder contents = new StringBuilder();
        for (int i = 0; i < bean.contents.size(); i++) {
            if (i != bean.contents.size() - 1) {
                contents.append(bean.contents.get(i) + "\n");
            } else {
                contents.append(bean.contents.get(i));
            }
        }

        // Two or more buttons make the second button visible; bean.buttons must hold at least one
        // entry, because the first button's text is read unconditionally.
        final boolean hasDualBtn;
        if (bean.buttons.size() > 1) {
            hasDualBtn = true;
        } else {
            hasDualBtn = false;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Width is the screen width minus 40 dp on each side and height is three fifths of the
        // screen; a 1080x1920 px screen where 40 dp is 120 px gives 840 px by 1152 px.
        updatePopup = c.a(mActivity, R.layout.dialog_app_update).c(screenWidth - ScreenUtils.dpToPx(mActivity, 40.0F) * 2).d(screenHeight * 3 / 5)
                .a(false).j(true)
                .a(R.id.view_dialog_update_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the optional dialog moves on to the registration popup; a forced
                        // dialog hides this close button, so the chain stops there.
                        updatePopup.i(false);
                        getUserActivity();
                    }
                })
                .b(R.id.view_bt_go_01, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(bean.buttons.get(0).jumpUrl);
                        intent.setData(content_url);
                        startActivity(Intent.createChooser(intent, getString(R.string.text_chose_webapp)));

                        Bundle updatealert_click = new Bundle();
                        mFirebaseAnalytics.logEvent("UpdateAlert_Click", updatealert_click);
                    }
                })
                .b(R.id.view_bt_go_02, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a second button entry the click does nothing, since
                        // bean.buttons.get(1) would not exist.
                        if (hasDualBtn) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(bean.buttons.get(1).jumpUrl);
                            intent.setData(content_url);
                            startActivity(Intent.createChooser(intent, getString(R.string.text_chose_webapp)));

                            Bundle updatealert_click = new Bundle();
                            mFirebaseAnalytics.logEvent("UpdateAlert_Click", updatealert_click);
                        }
                    }
                })
                .a(R.id.tv_update_content, contents.toString())
                .a(R.id.tv_dialog_version_code, bean.version)
                .a(R.id.view_bt_go_01, bean.buttons.get(0).text)
                .a(R.id.view_bt_go_02, hasDualBtn ? bean.buttons.get(1).text : "")
                .a(R.id.view_bt_go_02, hasDualBtn ? View.VISIBLE : View.GONE)
                .a(R.id.view_dialog_update_close, !bean.isForce ? View.VISIBLE : View.GONE)
                .a(getWindow().getDecorView());
        // Each show refreshes the stored time and increments upDateDialogShowTimes, the values the
        // limits above read on later checks.
        AppUtils.recordUpdateTime();
        PreferenceHelper.putInt("upDateDialogShowTimes", PreferenceHelper.getInt("upDateDialogShowTimes", 0) + 1);
        updatePopup.a();
        Bundle show_update_alert = new Bundle();
        mFirebaseAnalytics.logEvent("UpdateAlert_Show", show_update_alert);
    }

    /**
     * 跳到开发者页面
     */
    private void startDevelopmentActivity() {
        // Tries the standard development settings action, then the explicit settings component,
        // then a further action string; each failure falls through to the next, and the last one
        // is ignored, so the click may open nothing.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            try {
                ComponentName componentName = new ComponentName(
                        "com.android.settings",
                        "com.android.settings.DevelopmentSettings");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.View");
                startActivity(intent);
            } catch (Exception ex) {
                try {
                    Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    startActivity(intent);
                } catch (Exception exc) {
                }
            }
        }
    }
}

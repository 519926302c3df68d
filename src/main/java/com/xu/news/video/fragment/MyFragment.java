/*
 * Builds the "mine" screen: a header showing either a login button or the user's profile, coin
 * totals and invite code, a banner carousel, and entries that open web pages, settings, feedback
 * and phone binding. initView and initListener wire the views, then initData and onResume draw the
 * header from App.userToken and the profile cached in PreferenceHelper. While a token exists,
 * onResume asks the UserPresenter to checkAccount and load banners, and the presenter answers
 * through showUserData, showBanners, showError, showRegister and showMessage. Facebook or debug
 * login goes through loginWithFacebook, and showRegister then re-checks the account. EventBus
 * logout and refresh events reset the header from the stored token.
 */
package com.xu.news.video.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.imageloader.ImageLoader;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ScreenUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.activity.BindTelActivity;
import com.xu.news.video.activity.JsBridgeWebActivity;
import com.xu.news.video.activity.SettingActivity;
import com.xu.news.video.contract.FacebookContract;
import com.xu.news.video.helper.UserSession;
import com.xu.news.video.dialog.CommonDialog;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.FaceBookRegistBean;
import com.xu.news.video.model.FacebookUser;
import com.xu.news.video.model.LogoutBeanEvent;
import com.xu.news.video.model.RefreshUserDataEvent;
import com.xu.news.video.model.UserDataBean;
import com.xu.news.video.presenter.UserPresenter;
import com.xu.news.video.utils.FacebookManager;
import com.xu.news.video.utils.GlideImageLoader;
import com.xu.news.video.widget.CommentPopWindow;
import com.xu.news.video.widget.RewardDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every header entry, the presenter's view for login and
 * profile results, and the carousel's click target.
 */
public class MyFragment extends BaseLazyFragment implements View.OnClickListener, FacebookContract.View, OnBannerListener {
    private Banner banner;
    /**
     * Gets every list passed to showBanners appended to it, unlike banners, which is cleared on
     * each call.
     */
    private List<BannerBeanVI.Banner> allBanners = new ArrayList<>();
    /**
     * Holds the current banners in carousel order, so a position from OnBannerClick indexes
     * straight into it; bannerUrls is the parallel list of image URLs at the same indices.
     */
    private List<BannerBeanVI.Banner> banners = new ArrayList<>();
    private RelativeLayout helpLayout;
    private View statusBarView,bindTelView;
    private List<String> bannerUrls = new ArrayList<>();
    private RelativeLayout settingLayout;
    /**
     * Created on each debug-login click and dismissed once showRegister or showUserData gets a
     * result.
     */
    private CommentPopWindow commentPopWindow;
    private CommonDialog dialog;
    /**
     * logoPending lets the server avatar load only once per fragment instance. shouldRefresh turns
     * false once banners arrive, which stops requestMineData from calling loadBanners again.
     */
    private boolean logoPending = true, shouldRefresh = true;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own UserPresenter; every
        // getPresenter() cast below assumes the result is a UserPresenter.
        return newPresenter();
    }

    protected UserPresenter newPresenter() {
        return new UserPresenter(context, this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void initView() {
        banner = rootView.findViewById(R.id.yb_banner_my_fragment);
        helpLayout = rootView.findViewById(R.id.rl_help_my_fragment);
        settingLayout = rootView.findViewById(R.id.rl_setting_my_fragment);
        statusBarView = rootView.findViewById(R.id.v_tag);
        bindTelView =  rootView.findViewById(R.id.view_bindtel);
        // The debug-login entry stays hidden, though initListener still registers its click
        // listener.
        rootView.findViewById(R.id.view_setdebugUser).setVisibility(View.GONE);
        // Sizes the placeholder view to the system status bar height so the header content starts
        // below the status bar.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        linearLayoutParams.height = StatusBarUtil.getStatusBarHeight(context);
        initBanner();
    }

    private void initBanner() {
        // GlideImageLoader renders each URL later passed to setImages; clicks come back to
        // OnBannerClick with the page position.
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(this);
        //自动轮播
        banner.isAutoPlay(true);
    }

    @Override
    public void initListener() {
        // All entries share this fragment as listener and are told apart by id in onClick;
        // change_money is missing here because showUserData attaches it once user data arrives.
        helpLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        rootView.findViewById(R.id.rl_feedback_my_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.tv_login_button).setOnClickListener(this);
        rootView.findViewById(R.id.tv_total_coin_tips).setOnClickListener(this);
        rootView.findViewById(R.id.tv_total_coin).setOnClickListener(this);
        rootView.findViewById(R.id.tv_nowaday_coin_tips).setOnClickListener(this);
        rootView.findViewById(R.id.tv_nowaday_coin).setOnClickListener(this);
        rootView.findViewById(R.id.view_setdebugUser).setOnClickListener(this);
        rootView.findViewById(R.id.view_bindtel).setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Light mode gives dark status bar icons over the light header.
        StatusBarUtil.setStatusBarLightMode(getActivity(), true);
        // An empty token means logged out, so only the login button shows; otherwise the profile
        // cached by showUserData is drawn at once, before any server reply.
        if (TextUtils.isEmpty(App.userToken))
        {
            rootView.findViewById(R.id.cl_user_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_login_button).setVisibility(View.VISIBLE);
        } else
        {
            rootView.findViewById(R.id.cl_user_title).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_login_button).setVisibility(View.GONE);
            String username =  PreferenceHelper.getString("USER_NAME", "");
            String code = PreferenceHelper.getString("USER_INVITE_CODE", "");
            String url = PreferenceHelper.getString("USER_LOGO_URL", "");
            ((TextView) rootView.findViewById(R.id.tv_username)).setText(username);
            // The avatar is requested only when a cached URL exists, with ic_user_logo as
            // placeholder and a 30dp value passed to the loader.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().load(activity, url, ((ImageView)rootView.findViewById(R.id.tv_user_logo)), R.drawable.ic_user_logo, ScreenUtils.dpToPx(activity, 30.0F));
            }
            ((TextView) rootView.findViewById(R.id.tv_invite_code)).setText(code);
        }
    }

    @Override
    public void showBanners(List<BannerBeanVI.Banner> bannerBean) {
        // Both parallel lists are cleared first so carousel positions match only this response; on
        // null the carousel hides and shouldRefresh stays true, so the next requestMineData asks
        // again.
        banners.clear();
        bannerUrls.clear();
        if (bannerBean == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        // Each entry goes into banners and its url into bannerUrls at the same index, keeping
        // OnBannerClick aligned with the images.
        for (BannerBeanVI.Banner banner : bannerBean) {
            banners.add(banner);
            bannerUrls.add(banner.url);
        }

        allBanners.addAll(bannerBean);
        // An empty list also ends further loading: for example, a response of [] hides the
        // carousel and still sets shouldRefresh to false below.
        if (banners.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(bannerUrls);
            banner.start();
        }
        shouldRefresh = false;
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        // Any presenter error hides the carousel; shouldRefresh is untouched, so a later
        // requestMineData retries the banners.
        banner.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The coin label and the coin value share one case and open the same coin-detail page;
        // only the analytics event name tells total and today's coins apart.
        switch (v.getId()) {
            case R.id.tv_total_coin_tips:
            case R.id.tv_total_coin:
                openWebPage("https://m.portal.example/#/gold", getString(R.string.text_coins_detail));
                analytics.logEvent("Mine_RemainCoin_Click",new Bundle());
                break;
            case R.id.tv_nowaday_coin_tips:
            case R.id.tv_nowaday_coin:
                openWebPage("https://m.portal.example/#/gold", getString(R.string.text_coins_detail));
                analytics.logEvent("Mine_TodayCoin_Click",new Bundle());
                break;
            case R.id.view_bindtel:
                startActivity(new Intent(activity, BindTelActivity.class));
                break;
            case R.id.rl_help_my_fragment:
                //帮助中心
                Intent intent = new Intent(activity, JsBridgeWebActivity.class);
                intent.putExtra("WEB_TITLE", getString(R.string.text_help_center));
                intent.putExtra("WEB_URL", "https://m.portal.example/#/help");
                startActivity(intent);
                analytics.logEvent("Mine_Help_Click",new Bundle());
                break;
            case R.id.rl_feedback_my_feedback:
                //提交反馈
                com.meetic.marypopup.c.a(activity, R.layout.dialog_user_feedback)
                        .a(false)
                        .j(true)
                        .e(Color.parseColor("#DD444444"))
                        .a(Color.parseColor("#DD444444"))
                        .f(R.id.tv_dissmiss_dialog)
                        .a(rootView.findViewById(R.id.rl_feedback_my_feedback))
                        .a();
                // Logs the contact-entry click after the feedback popup is shown.
                analytics.logEvent("Mine_Connect_Click",new Bundle());
                break;
            case R.id.rl_setting_my_fragment:
                SettingActivity.start(context);
                analytics.logEvent("Mine_Settings_Click",new Bundle());
                break;
            // Reachable only after showUserData has attached this view's listener.
            case R.id.change_money:{
                //兑换
                Intent intent1 =  new Intent(activity, JsBridgeWebActivity.class);
                intent1.putExtra("WEB_TITLE",activity.getString(R.string.text_user_CoinToTel));
                intent1.putExtra("WEB_URL","https://m.portal.example/#/WithdrawalWay");
                startActivity(intent1);
                analytics.logEvent("Mine_Withdraw_Click",new Bundle());
                break;
            }
            case R.id.tv_login_button:{
                // Configures the login button and listener, then starts login; on success the
                // Facebook user goes to the presenter's loginWithFacebook, and a failure leaves
                // the screen unchanged.
                FacebookManager.getInstance().setLoginButton(rootView.findViewById(R.id.tv_login_button)).
                        setPermissions(null).setLoginListener(new FacebookManager.LoginListener() {
                    @Override
                    public void onLoginSuccess(FacebookUser facebookUser, String tokenString) {
                       ((UserPresenter) getPresenter()).loginWithFacebook(facebookUser,getActivity());
                    }

                    @Override
                    public void onLoginFailure(String errorMsg) {

                    }
                }).login(activity);
            }
            break;
            case R.id.view_setdebugUser:{
                // Builds a FacebookUser from the typed id and name and sends it down the same
                // loginWithFacebook path; submit does nothing until isDataFull returns true.
                commentPopWindow = new CommentPopWindow(activity);
                commentPopWindow.setSubmitClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentPopWindow.isDataFull()){
                            FacebookUser user = new FacebookUser();
                            user.userId = commentPopWindow.getUserId();
                            user.userName = commentPopWindow.getUserName();
                            ((UserPresenter)getPresenter()).loginWithFacebook(user,getActivity());
                        }
                    }
                });
                commentPopWindow.showCenter(rootView);
            }
            break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Opens the banner's jumpUrl in the web activity with its title, indexing banners in the
        // order showBanners filled it.
        Intent starter = new Intent(activity, JsBridgeWebActivity.class);
        starter.putExtra("WEB_URL", banners.get(position).jumpUrl);
        starter.putExtra("WEB_TITLE", banners.get(position).title);
        activity.startActivity(starter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and drops the reference so the destroyed fragment holds no window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showRegister(FacebookUser user, FaceBookRegistBean bean, String token) {

        // A null result only logs and returns, leaving the debug popup open and skipping the
        // account check.
        if (bean == null){
            Log.d("comment_log","facebook token 为 null");
            return;
        }

        if (commentPopWindow != null){
            commentPopWindow.dismiss();
        }

        // A userType of 1 shows the reward dialog with both prize values before the account is
        // checked.
        if (bean.userType ==1){
            RewardDialog.show(activity, rootView,bean.prize,bean.vnPrize);
        }
        ((UserPresenter) getPresenter()).checkAccount(bean.token);
        requestMineData();
    }


    @Override
    public void showUserData(UserDataBean userData, int code, String token) {
        // A null profile changes nothing, and the token is not stored.
        if(userData == null)
            return;
        if (commentPopWindow != null){
            commentPopWindow.dismiss();
        }
        // The token and profile are written to preferences so initData, onResume and
        // refreshUserData can rebuild the header from them.
        App.userToken = token;
        PreferenceHelper.putString("USER_TOKEN",token);
        PreferenceHelper.putString("USER_NAME",userData.nickname);
        PreferenceHelper.putString("USER_INVITE_CODE",userData.inviteCode);
        PreferenceHelper.putString("USER_LOGO_URL",userData.iconUrl);
        PreferenceHelper.putString("USER_TEL",userData.mobile);
        rootView.findViewById(R.id.cl_user_title).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_login_button).setVisibility(View.GONE);

        //绑定手机号入口开关：1.已登录；2.登陆后无手机号；
        if(UserSession.getInstance().isLoggedIn()&&TextUtils.isEmpty(userData.mobile)){
            bindTelView.setVisibility(View.VISIBLE);
        }
        else {
            bindTelView.setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.tv_username)).setText((userData.nickname == null ? "" : userData.nickname));
        // Thanks to logoPending, only the first profile with a non-empty iconUrl sets the avatar;
        // later responses keep that image even if the URL changes.
        if (!TextUtils.isEmpty(userData.iconUrl) && logoPending) {
            ImageLoader.getInstance().load(activity, userData.iconUrl, (ImageView) rootView.findViewById(R.id.tv_user_logo), R.drawable.ic_user_logo, ScreenUtils.dpToPx(activity, 30.0F));
            logoPending = false;
        }
        ((TextView) rootView.findViewById(R.id.tv_invite_code)).setText(userData.inviteCode);
        ((TextView)rootView.findViewById(R.id.tv_nowaday_coin)).setText(userData.todayAmount);
        ((TextView)rootView.findViewById(R.id.tv_total_coin)).setText(userData.holdAmount);
        // The listener is replaced on each response and captures this userData, so it copies the
        // latest invite code, or "" when that code is null or empty.
        rootView.findViewById(R.id.iv_mine_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, TextUtils.isEmpty(userData.inviteCode) ? "" : userData.inviteCode);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShortToast(activity , getString(R.string.text_invate_makemoney));
                analytics.logEvent("Invite_CopyCode",new Bundle());
            }
        });
        // change_money gets its listener only here, so the exchange entry does nothing until a
        // profile has loaded.
        rootView.findViewById(R.id.change_money).setOnClickListener(this);
    }
    @Override
    public void showMessage(String errorMsg, int errorCode, String otherMsg)
    {
        // Any reported account error logs the session out and shows the sign-in failure toast; the
        // header is not switched here.
        UserSession.getInstance().logout();
        ToastUtils.showLongToast(getContext(), getContext().getString(R.string.text_sigin_fail));
    }
    @Override
    public void onResume() {
        super.onResume();
        // With an empty token the header shows the login button; otherwise the token is reloaded
        // from preferences and every resume checks the account and may load banners.
        if (TextUtils.isEmpty(App.userToken))
        {
            rootView.findViewById(R.id.cl_user_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_login_button).setVisibility(View.VISIBLE);
        }else
        {
            App.userToken = PreferenceHelper.getString("USER_TOKEN","");
            ((UserPresenter) getPresenter()).checkAccount(App.userToken);
            requestMineData();
        }

        // Uses the cached phone number because showUserData may not have run yet in this instance.
        String tel =  PreferenceHelper.getString("USER_TEL","");
        if(UserSession.getInstance().isLoggedIn()&&TextUtils.isEmpty(tel)){
            bindTelView.setVisibility(View.VISIBLE);
        }
        else {bindTelView.setVisibility(View.GONE);}

    }

    private void requestMineData() {
        // After banners have loaded once, loadBanners is skipped on later resumes and
        // registrations.
        if (shouldRefresh) {
            ((UserPresenter) getPresenter()).loadBanners("mine",App.userToken);
        }
    }

    private void openWebPage(String url, String title){
        Intent intent = new Intent(getActivity(), JsBridgeWebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("WEB_TITLE", title);
        startActivity(intent);
    }

    /**
     * logout event.
     * @param logoutBeanEvent logoutBeanEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(LogoutBeanEvent logoutBeanEvent){
        // Switches the header only if the token is already empty when the event is handled; with a
        // non-empty token nothing changes.
        if (TextUtils.isEmpty(App.userToken))
        {
            rootView.findViewById(R.id.cl_user_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_login_button).setVisibility(View.VISIBLE);
            bindTelView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserData(RefreshUserDataEvent refreshUserDataEvent){
        // checkAccount runs even when the stored token is empty; an empty token also switches the
        // header to the logged-out state.
        App.userToken = PreferenceHelper.getString("USER_TOKEN","");
        ((UserPresenter) getPresenter()).checkAccount(App.userToken);
        if (TextUtils.isEmpty(App.userToken))
        {
            rootView.findViewById(R.id.cl_user_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_login_button).setVisibility(View.VISIBLE);
        }
    }

}

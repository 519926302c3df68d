/*
 * Shows the signed-in user's avatar, nickname and bound phone number from stored preferences, and
 * lets a user with no number start binding one. initView fills the avatar and nickname once.
 * onResume rereads the phone key each time the screen comes back, so a number saved by the bind
 * screen appears on return. The phone row is clickable only while no number is stored. Tapping it
 * opens the bind screen when a session is logged in, and the Facebook login screen otherwise.
 */
package com.xu.news.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.imageloader.ImageLoader;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ScreenUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.xu.news.video.R;
import com.xu.news.video.constants.AppConstants;
import com.xu.news.video.constants.UserPrefKeys;
import com.xu.news.video.helper.UserSession;

/**
 * 账号与安全页
 */

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTele;
    private RelativeLayout btnTele;
    @Override
    public void initView() {

        setToolBarTitle(getResources().getString(R.string.text_account));
        btnTele = (RelativeLayout) findViewById(R.id.btn_tele_account_activity);
        tvTele = (TextView) findViewById(R.id.tv_acount_tele);

        // The empty default stands for no stored avatar URL. The loader also gets the default user
        // drawable and a 20dp value converted to pixels for this screen's density.
        String userLogo = PreferenceHelper.getString(UserPrefKeys.USER_LOGO_URL_KEY, "");
        ImageLoader.getInstance().load(this, userLogo, (ImageView) findViewById(R.id.iv_account_setting_activity),
                R.drawable.ic_user_logo, ScreenUtils.dpToPx(this, 20.0F));
        String nickname = PreferenceHelper.getString(UserPrefKeys.USER_NAME_KEY, "");
        ((TextView) findViewById(R.id.iv_nickname_activity)).setText(nickname);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the text is refreshed here; the row's color, enabled state and click listener are
        // set in onResume.
        String tele = PreferenceHelper.getString(UserPrefKeys.USER_TEL_KEY, "");
        tvTele.setText(tele);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_account;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            //点击绑定手机号
            case R.id.btn_tele_account_activity:

                // Binding needs a logged-in session. Without one, the login screen is opened with
                // the homepage extra set to false.
                if(UserSession.getInstance().isLoggedIn()){
                    Intent intent = new Intent(this,BindTelActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, FacebookLoginActivity.class);
                    intent.putExtra(AppConstants.LOGIN_OPEN_HOMEPAGE_EXTRA,false);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //限制重复绑定
        String tele = PreferenceHelper.getString(UserPrefKeys.USER_TEL_KEY, "");
        // An absent key yields the empty default, so it counts as not bound: the row shows the
        // bind prompt in orange and gets this click listener. With a number stored, the row is
        // disabled, no listener is attached here and the im_account_tele view is removed from
        // layout.
        if(TextUtils.isEmpty(tele)){
            tvTele.setText(getString(R.string.text_bind_tele));
            tvTele.setTextColor(Color.parseColor("#ff8b31"));
            btnTele.setOnClickListener(this);
        }else {
            tvTele.setText(tele);
            tvTele.setTextColor(Color.parseColor("#999999"));
            btnTele.setEnabled(false);
            findViewById(R.id.im_account_tele).setVisibility(View.GONE);
        }
    }
}

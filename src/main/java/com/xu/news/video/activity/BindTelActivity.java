/*
 * Verifies a phone number by SMS code and then binds it to the logged-in account on the server.
 * Sending a code calls the SMS SDK and starts a 60-second countdown on the send button. Once four
 * code characters are typed, the save button is enabled, and tapping it submits the code. The SMS
 * SDK reports both steps through one event handler registered in initSms, and the results are
 * handled on the main looper; a completed submit calls bindTele, which sends the number with the
 * stored user token. On a successful bind, the number is saved under the phone preference key,
 * refresh events are posted and the screen closes after a delay. initListener uses views that
 * initView assigns, and onDestroy disposes the countdown and unregisters the handler.
 */
package com.xu.news.video.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.widget.KeyboardLayout;
import com.meetic.marypopup.c;
import com.mob.MobSDK;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.constants.AnalyticsEvents;
import com.xu.news.video.constants.AppConstants;
import com.xu.news.video.constants.UserPrefKeys;
import com.xu.news.video.model.BindTeleBean;
import com.xu.news.video.model.RefreshEventBean;
import com.xu.news.video.model.RefreshUserDataEvent;
import com.xu.news.video.net.client.UserInfoClient;
import com.xu.news.video.net.subscribe.RxSubcriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 绑定手机号页
 */

public class BindTelActivity extends BaseActivity implements View.OnClickListener {

    //发验证码间隔
    public static final int TIME_OUT = 60;

    private Flowable<Long> mFlowable;
    /**
     * Subscription of the running countdown, kept so onDestroy can stop the ticks from updating
     * the button of a destroyed screen.
     */
    private Disposable mTimer;
    private TextView btnSendVerCode;
    private TextView btnSaveTel;
    /**
     * Guards doTimer so that a second call while counting does not start a parallel countdown. One
     * such call comes when the SDK confirms the code was sent. The flag is cleared only when the
     * countdown completes.
     */
    private boolean startTimer = false; //倒计时
    private ImageView cleanTel, cleanVerCode;
    private AppCompatEditText etTele, etVerCode;
    //越南区号
    private static final String CountryCode = "84";
    /**
     * Created and registered in initSms and unregistered in onDestroy; the same instance must
     * reach both calls.
     */
    private EventHandler eventHandler;
    private c maryPopup;
    private KeyboardLayout klContent;

    @Override
    public void initView() {

        setToolBarTitle(getResources().getString(R.string.text_bind_tele));

        // The Mob SDK is initialized before initSms registers the SMS event handler.
        MobSDK.init(this);
        initSms();

        etTele = (AppCompatEditText) findViewById(R.id.et_mobile_phone);
        etVerCode = (AppCompatEditText) findViewById(R.id.et_ver_code);
        cleanTel = (ImageView) findViewById(R.id.btn_clear_phone_login_activity);
        cleanVerCode = (ImageView) findViewById(R.id.btn_clear_ver_code_login_activity);
        btnSaveTel = (TextView) findViewById(R.id.btn_save_tel);
        btnSendVerCode = (TextView) findViewById(R.id.btn_send_ver_code);
        btnSendVerCode.setOnClickListener(this);
        cleanTel.setOnClickListener(this);
        cleanVerCode.setOnClickListener(this);
    }

    @Override
    public void initListener() {

        etTele.setOnClickListener(this);

        etTele.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the phone field holds at least one character.
                int len = editable.length();
                if (len > 0) {
                    cleanTel.setVisibility(View.VISIBLE);
                } else {
                    cleanTel.setVisibility(View.GONE);
                }
            }
        });

        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // checkSaveButton is the only place the save button gets its click listener. Save
                // therefore stays unclickable until the code field has reached exactly four
                // characters with a non-empty phone field.
                if (len == 4) {
                    //输入4位验证码后检查保存按钮
                    checkSaveButton();
                }
                if (len > 0) {
                    cleanVerCode.setVisibility(View.VISIBLE);
                } else {
                    cleanVerCode.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public int getContentView() {
        return R.layout.activity_bindtel;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_phone_login_activity:
                cleanPhoneClick();
                break;

            case R.id.btn_clear_ver_code_login_activity:
                cleanVerCodeClick();
                break;

            // The button is greyed and disabled while the submission is pending. The SMS event
            // handler restores it when the SDK reports a result, so repeated taps cannot submit
            // the same code twice meanwhile.
            case R.id.btn_save_tel:
                btnSaveTel.setBackgroundResource(R.drawable.shape_login_btn_alpa_d0d4d7);
                btnSaveTel.setEnabled(false);
                //提交验证码
                SMSSDK.submitVerificationCode(CountryCode, etTele.getText().toString(),
                        etVerCode.getText().toString());

                //统计验证账号点击次数
                Bundle bundle = new Bundle();
                // An empty bundle logs just the event name with no parameters.
                mFirebaseAnalytics.logEvent(AnalyticsEvents.VERIFY_CLICK,bundle);

                break;

            case R.id.btn_send_ver_code:
                getVerCode();

                //统计验证码点击次数
                Bundle bundle1 = new Bundle();
                mFirebaseAnalytics.logEvent(AnalyticsEvents.VERIFY_GET_CODE_CLICK,bundle1);

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops the interval, so neither doOnNext nor doOnComplete runs against this
        // screen after it is destroyed.
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
        }
        if(maryPopup != null){
            maryPopup.i(false);
            maryPopup = null;
        }

        // 销毁回调监听接口
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    /**
     * 清理电话号码输入框
     */
    private void cleanPhoneClick() {
        etTele.setText("");
    }

    /**
     * 清理验证码输入框
     */
    private void cleanVerCodeClick() {
        etVerCode.setText("");
    }

    //发验证码
    private void getVerCode() {

        String tele = etTele.getText().toString();

        // An empty number shows a toast and neither requests a code nor starts the countdown.
        if (TextUtils.isEmpty(tele)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.text_tel_notnull));
            return;
        }
        btnSendVerCode.setEnabled(true);

        //请求验证码
        SMSSDK.getVerificationCode(CountryCode, tele);
        //开始倒计时
        doTimer();

        // Focus moves to the code field so the code can be typed at once. Focusable in touch mode
        // is set because requestFocus does nothing in touch mode for a view without it.
        etVerCode.setFocusable(true);
        etVerCode.findFocus();
        etVerCode.setFocusableInTouchMode(true);
        etVerCode.requestFocus();
    }

    private void checkSaveButton(){
        // Both fields must be non-empty. Otherwise a toast names the first missing one and the
        // button is left as it was.
        if(TextUtils.isEmpty(etTele.getText().toString())){
            ToastUtils.showShortToast(this, getResources().getString(R.string.text_tel_notnull));
            return;
        }else if(TextUtils.isEmpty(etVerCode.getText().toString())){
            ToastUtils.showShortToast(this, getResources().getString(R.string.text_notnull_authcode));
            return;
        }

        // The enabled background, listener and enabled flag are set together, matching the state
        // the SMS handler restores after each result.
        btnSaveTel.setBackgroundResource(R.drawable.shape_gr_bt_yellow_900_950);
        btnSaveTel.setOnClickListener(this);
        btnSaveTel.setEnabled(true);
    }

    private void doTimer() {
        //如果已经开始了, 则不需要在次开始
        if (startTimer) {
            return;
        }
        startTimer = true;



        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60 with no initial delay, one per
        // second. The label reads 60 - tick: tick 0 gives "60s" and tick 60 gives "0s", sixty
        // seconds later, and then doOnComplete runs. observeOn delivers every tick to the main
        // thread, where the button may be touched.
        mFlowable = Flowable
                .intervalRange(0, TIME_OUT + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Disabling on every tick keeps the button unpressable for the whole
                        // countdown.
                        btnSendVerCode.setEnabled(false);
                        btnSendVerCode.setText(TIME_OUT - aLong + "s");
                        btnSendVerCode.setTextColor(getResources().getColor(R.color.color_6));
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // Completion clears the guard so the next send can start a new countdown,
                        // and turns the button into an enabled resend button.
                        startTimer = false;
                        btnSendVerCode.setEnabled(true);
                        btnSendVerCode.setText(getString(R.string.text_resend));
                        btnSendVerCode.setTextColor(ContextCompat.getColor(BindTelActivity.this,
                                R.color.color_fd5165));
                    }
                });

        // The chain has no downstream consumer, so the work happens in the doOnNext and
        // doOnComplete side effects.
        mTimer = mFlowable.subscribe();
    }

    /**
     * 初始化短信验证SDK回调
     */
    private void initSms() {

        // 创建EventHandler对象
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The SDK's event, result and payload are packed into a Message and handled by a
                // new Handler on the main looper. The view updates below therefore run on the main
                // thread, whatever thread afterEvent is called on.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override

                    public boolean handleMessage(Message msg) {

                        int event = msg.arg1;
                        int result = msg.arg2;
                        Object data = msg.obj;
                        // A completed get-code event calls doTimer, which returns at once if the
                        // countdown started by getVerCode is still running.
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            if (result == SMSSDK.RESULT_COMPLETE) {
                                //倒数计时
                                doTimer();
                            }
                        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // A completed submit binds whatever number is in the phone field at
                            // this moment; any other result shows the wrong-code toast.
                            if (result == SMSSDK.RESULT_COMPLETE) {
                                bindTele(etTele.getText().toString());
                                // 提交验证码成功
                            } else {
                                ToastUtils.showShortToast(BindTelActivity.this, getString(R.string.text_tele_code_wrong));
                            }
                        }

                        // This runs after every event, get-code events included. It re-enables the
                        // save button that was disabled when Save was tapped.
                        btnSaveTel.setBackgroundResource(R.drawable.shape_gr_bt_yellow_900_950);
                        btnSaveTel.setOnClickListener(BindTelActivity.this);
                        btnSaveTel.setEnabled(true);
                        return false;
                    }

                }).sendMessage(msg);
            }
        };
        // 注册回调接口
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * Sends the stored token, the country code, the number and the string "1" to the bind-mobile
     * endpoint. The reply arrives through RxSubcriber bound to this activity.
     */
    private void bindTele(String tele){

        UserInfoClient.createRetrofit().bindMobile(App.userToken,CountryCode,tele,AppConstants.TYPE_ONE_STR,
                new RxSubcriber<BindTeleBean>(mActivity) {
                    @Override
                    public void onSuccess(BindTeleBean data) {
                        onBindResult(data);
                    }

                    @Override
                    public void onFailed(String message, int code) {

                    }

                    //result:2手机号已绑定；1手机绑定成功
                    public void onBindResult(BindTeleBean bean){
                        // Status 2 only shows a toast and leaves the screen open for another
                        // number. Status 1 saves, notifies and closes the screen. Any other value
                        // does nothing.
                        if(bean.bindStatus == 2){

                            ToastUtils.showLongToast(BindTelActivity.this.mActivity,getString(R.string.text_bind_tele_hasbind));

                        }else if(bean.bindStatus == 1){

                            //统计验证成功次数
                            Bundle bundle1 = new Bundle();
                            // The success count is logged only for status 1, after the server has
                            // accepted the number, not when the code is verified.
                            mFirebaseAnalytics.logEvent(AnalyticsEvents.VERIFY_SUCCEED,bundle1);

                            //保存手机号
                            PreferenceHelper.putString(UserPrefKeys.USER_TEL_KEY,etTele.getText().toString());
                            //通知页面更新数据
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEventBean());
                            //绑定手机号成功，关闭软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // getSystemService may return null, so the keyboard is hidden only
                            // when the manager exists.
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(etVerCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                            maryPopup = c.a(BindTelActivity.this.mActivity, R.layout.dialog_user_addcoin);
                            maryPopup.a(false).j(true).e(Color.parseColor("#DD444444"))
                                    .a(Color.parseColor("#DD444444"))
                                    .a(R.id.tv_addcoin_title,getString(R.string.text_bind_tele_addcoin))
                                    .a(R.id.tv_addcoin_num,"+"+bean.prize)
                                    .a(getWindow().getDecorView());
                            maryPopup.a();

                            // After a 1700 ms delay, RefreshUserDataEvent is posted and the
                            // activity finishes. RefreshEventBean was already posted immediately,
                            // so listeners get two separate events at two times.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //通知用户数据刷新
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshUserDataEvent());
                                    // onDestroy has closed the popup when the screen was left first.
                                    if (maryPopup != null) {
                                        maryPopup.i(false);
                                    }
                                    finish();
                                }
                            },1700);

                        }
                    }
        });
    }

}

/*
 * Runs a phone-number login screen that asks the server for an SMS code, counts down before a
 * resend, falls back to a picture captcha when the server asks for one, and logs in with the
 * phone, code and server token. Taps go through onClick to getVerCode/sendVerCode or doLogin,
 * which hand JSON to LoginPresenter; the presenter answers through the VerCodeContract.View
 * callbacks. The shared text watcher caches the typed phone and code in fields that doLogin later
 * reads, and getVerCodeSuccess stores the code token that login needs. A successful login caches
 * user data in preferences and closes the screen.
 */
package com.xu.news.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.util.PhoneUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.widget.KeyboardLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xu.news.video.R;
import com.xu.news.video.contract.VerCodeContract;
import com.xu.news.video.dialog.PicVerCodeDialog;
import com.xu.news.video.helper.ErrorNotifier;
import com.xu.news.video.helper.EventPoster;
import com.xu.news.video.presenter.LoginPresenter;
import com.xu.news.video.model.GeneratePicVerCodeBean;
import com.xu.news.video.model.LoginBean;
import com.xu.news.video.model.VerCodeBean;
import com.xu.news.video.model.event.H5MethodEvent;
import com.xu.news.video.model.request.LoginRequestBean;
import com.xu.news.video.model.request.VerCodeRequestBean;
import com.xu.news.video.utils.RequestJsonUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, KeyboardLayout.KeyboardListener,
        VerCodeContract.View, PicVerCodeDialog.VerCodeListener {

    /**
     * Caller codes passed in the "from" extra; initView turns each into the source label kept in
     * the from field.
     */
    public static final int FROM_TASK = 1;
    public static final int FROM_MY = 2;
    public static final int FROM_HOME = 3;
    public static final int FROM_NEWS_DETAIL = 4;

    public static final int FROM_10006 = 5;
    /**
     * Length of the resend countdown in seconds; doTimer emits TIME_OUT + 1 ticks.
     */
    public static final int TIME_OUT = 60;
    private ImageView btnClose;
    private TextView btnGetVerCode;
    private TextView btnLogin;
    private TextView tvAgreement;
    private AppCompatEditText etMobilePhone;
    private AppCompatEditText etVerCode;
    private ImageView btnClearPhone;
    private ImageView btnClearVerCode;

    private static final String TAG = "LoginActivity";
    private String mPhoneNumber;    // 手机号
    private String mVerCode;        // 验证码
    /**
     * Token from a successful code request; doLogin sends it, so it stays null until
     * getVerCodeSuccess has run.
     */
    private String mCodeToken;      // codeToken
    private Disposable mTimer;  // 获取验证码时启动的rx扫描

    private Flowable<Long> mFlowable;   // 获取验证码按钮的倒计时

    private KeyboardLayout klContent;
    private ScrollView scContent;

    /**
     * Stays empty when the caller's code matches none of the FROM_ constants, including the
     * default 0.
     */
    private String from = "";


    private View mPhoneUnderLineView;
    private View mAuthCodeUnderLineView;


    private PicVerCodeDialog mPicVerCodeDialog;

    /**
     * Optional method name from the "H5_METHOD" extra, posted as an event after a successful
     * login.
     */
    private String h5Method;

    /**
     * Captcha id from the latest generated picture; onSubmit sends it back with the typed picture
     * code.
     */
    private String captchaId;

    private Window mWindow;


    @Override
    public int getContentView() {
        // Touching outside the window does not finish the activity, so the form can only be left
        // through the close button or a successful login.
        setFinishOnTouchOutside(false);
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        int fromIntent = getIntent().getIntExtra("from", 0);
        if (fromIntent == FROM_TASK) {
            from = getString(R.string.text_tab_task);
        } else if (fromIntent == FROM_MY) {
            from = getString(R.string.text_tab_mine);
        } else if (fromIntent == FROM_HOME) {
            from = getString(R.string.text_tab_main);
        } else if (fromIntent == FROM_NEWS_DETAIL) {
            from = getString(R.string.text_tab_newdetail);
        } else if (fromIntent == FROM_10006) {
            from = "error_10006";
        }
        // Resets the shared static flag on ErrorNotifier each time this screen is built.
        ErrorNotifier.suppressed = false;

        h5Method = getIntent().getStringExtra("H5_METHOD");

        mWindow = getWindow();

        //调整dialog背景大小
        mWindow.setGravity(Gravity.BOTTOM);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        klContent = (KeyboardLayout) findViewById(R.id.kl_content_login_activity);
        scContent = (ScrollView) findViewById(R.id.sv_content_login_activity);

        etMobilePhone = (AppCompatEditText) findViewById(R.id.et_mobile_phone_login_activity);
        etVerCode = (AppCompatEditText) findViewById(R.id.et_ver_code_login_activity);
        btnGetVerCode = (TextView) findViewById(R.id.btn_send_ver_code_login_activity);
        btnLogin = (TextView) findViewById(R.id.btn_login_or_register_login_activity);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement_login_activity);

        mPhoneUnderLineView = findViewById(R.id.v_phone_underline);
        mAuthCodeUnderLineView = findViewById(R.id.v_auth_code_underline);

        btnClose = (ImageView) findViewById(R.id.btn_close_login_activity);
        btnClearPhone = (ImageView) findViewById(R.id.btn_clear_phone_login_activity);
        btnClearVerCode = (ImageView) findViewById(R.id.btn_clear_ver_code_login_activity);
        findViewById(R.id.bt_share).setOnClickListener(this);

        setAgreementText();
    }


    private void setAgreementText() {

        String agreementContent = getString(R.string.text_user_agreement_content);
        String agreementClickText = getString(R.string.text_user_vi_agreement_tips);
        String privacyClickText = getString(R.string.text_privacy_policy_tips);

        // Finds where each link text sits inside the full sentence so the spans below cover
        // exactly that text.
        int agreementIndex = agreementContent.indexOf(agreementClickText);
        int privacyIndex = agreementContent.indexOf(privacyClickText);

        SpannableString builder = new SpannableString(agreementContent);
        // Blue, non-underlined span over the agreement text; tapping it opens the agreement page
        // in CommonWebViewActivity.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonWebViewActivity.start(LoginActivity.this, "", "https://m.news.example/agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#4A90E2"));
                textPaint.setUnderlineText(false);
            }
        }, agreementIndex, agreementIndex + agreementClickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same styling and target page for the privacy-policy text.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonWebViewActivity.start(LoginActivity.this, "", "https://m.news.example/agreement.html");

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#4A90E2"));
                textPaint.setUnderlineText(false);
            }
        }, privacyIndex, privacyIndex + privacyClickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(builder);
    }

    @Override
    public void initListener() {

        // One watcher serves both fields because it rereads both fields on every change.
        LoginInputWatcher loginInputWatcher = new LoginInputWatcher();
        btnGetVerCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnClearPhone.setOnClickListener(this);
        btnClearVerCode.setOnClickListener(this);

        etMobilePhone.addTextChangedListener(loginInputWatcher);
        etVerCode.addTextChangedListener(loginInputWatcher);

        // On focus, the focused field's underline turns blue and the other one grey.
        etMobilePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mPhoneUnderLineView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.color_347dfe));
                    mAuthCodeUnderLineView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.color_e5e5e5));
                }
            }
        });

        etVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mPhoneUnderLineView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.color_e5e5e5));
                    mAuthCodeUnderLineView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.color_347dfe));
                }
            }
        });
        klContent.setKeyboardListener(this);
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this, this);
    }

    // 事件监听实现
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_send_ver_code_login_activity) {
            // The first request goes without a picture captcha; onSubmit repeats it with one when
            // the server asks.
            getVerCode(false, "", "");
        } else if (id == R.id.btn_login_or_register_login_activity) {
            doLogin();
        } else if (id == R.id.btn_clear_phone_login_activity) {
            etMobilePhone.setText("");
        } else if (id == R.id.btn_clear_ver_code_login_activity) {
            etVerCode.setText("");
        } else if (id == R.id.btn_close_login_activity) {
            finish();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event) {
        // Delegates to RxLifecycle so presenter streams end when the given activity event fires.
        return bindUntilEvent(event);
    }

    private void getVerCode(boolean picVerCodeRequired, String picVerCode, String picId) {

        // An empty number returns silently, while a non-empty invalid one shows a toast; only a
        // valid number reaches the server.
        String phoneNumber = etMobilePhone.getText().toString();
        boolean isCorrectNumber = PhoneUtils.isValidPhone(phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (!isCorrectNumber) {
            ToastUtils.showShortToast(this, getString(R.string.text_tel_correct));
            return;
        }
        sendVerCode(phoneNumber, picVerCodeRequired, picVerCode, picId);
    }

    // 重发验证码定时器
    private void doTimer() {

        // Emits 0 to 60 once per second, starting at once. The label shows TIME_OUT minus the
        // tick, so tick 0 shows "60s" and tick 60 shows "0s"; completion then re-enables the
        // button.
        mFlowable = Flowable.intervalRange(0L, TIME_OUT + 1, 0L, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        long second = (Long) o;
                        updateCountdown(second);
                    }

                    public void updateCountdown(Long second) {
                        btnGetVerCode.setEnabled(false);// 可用性置为false
                        btnGetVerCode.setText((TIME_OUT - second) + "s");
                        btnGetVerCode.setTextColor(getResources().getColor(R.color.color_6));
                    }
                }).doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {

                        btnGetVerCode.setEnabled(true); // 计时结束，还原重发验证码按钮
                        btnGetVerCode.setText(getString(R.string.text_tel_resend));
                        btnGetVerCode.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_347dfe));
                    }
                });

        // The stream is kept in mTimer so onDestroy can dispose it.
        mTimer = mFlowable.subscribe();
    }

    // 请求服务器发送验证码

    private void sendVerCode(String phoneNumber, boolean picVerCodeRequired, String picVerCode, String picId) {

        Log.e(TAG, picVerCodeRequired + "-------" + picVerCode + "-----------" + picId);
        VerCodeRequestBean verCodeRequestBean = new VerCodeRequestBean();
        // Code type and operation type are always 0 here; the picture fields carry false and empty
        // strings unless the call comes from onSubmit.
        verCodeRequestBean.setCodeType(0);
        verCodeRequestBean.setMobile(phoneNumber);
        verCodeRequestBean.setOperationType(0);
        verCodeRequestBean.setPictureStatus(picVerCodeRequired);
        verCodeRequestBean.setVerifyPicCode(picVerCode);
        verCodeRequestBean.setPictureId(picId);
        getPresenter().sendVerCode(RequestJsonUtils.toJson(verCodeRequestBean));
    }

    private void doLogin() {

        // Reads the values cached by LoginInputWatcher and getVerCodeSuccess rather than the
        // fields' current text.
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.setMobile(mPhoneNumber);
        requestBean.setVerifyCode(mVerCode);
        requestBean.setCodeToken(mCodeToken);

        getPresenter().login(RequestJsonUtils.toJson(requestBean));
    }

    @Override
    public void getVerCodeSuccess(VerCodeBean bean) {
        // The token must be saved before login, since doLogin sends it with the typed code.
        mCodeToken = bean.getCodeToken();
        ToastUtils.showShortToast(this, getString(R.string.text_send_ver_code_success));
        // 成功获取验证码后，开启定时器
        doTimer();
    }

    @Override
    public void getVerCodeFailed(String tips, int errorCode) {


        // Any other error code only shows the server's message.
        if (errorCode == 2400) { // 需要输入图形验证码
            initPicVerCodeDialog();
        } else {
            ToastUtils.showShortToast(this, tips);
        }

    }


    @Override
    public void generatePicVerCodeSuccess(GeneratePicVerCodeBean result) {
        // Decodes the Base64 image into a bitmap for the dialog, so it needs mPicVerCodeDialog to
        // exist, as initPicVerCodeDialog creates it before requesting the picture.
        captchaId = result.getCaptchaId();
        byte[] png = Base64.decode(result.getImage(), Base64.DEFAULT);
        ((ImageView) mPicVerCodeDialog.findViewById(R.id.iv_pic_ver_code)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    /**
     * Builds a new dialog on each captcha demand, shows it, then asks the presenter for a picture,
     * which arrives in generatePicVerCodeSuccess.
     */
    private void initPicVerCodeDialog() {
        mPicVerCodeDialog = new PicVerCodeDialog(this);
        mPicVerCodeDialog.setOnClickListener(this);
        mPicVerCodeDialog.show();

        // 获取验证码
        getPresenter().generatePicVerCode("1004");
    }

    @Override
    public void loginSuccess(LoginBean bean) {
        // Builds the sign-up/sign-in, source and result labels for this attempt; bizStatus 0
        // chooses the sign-up label, any other value the sign-in label.
        Map<String, String> values = new HashMap();
        if (bean != null) {
            values.put(getString(R.string.text_tel_signup) + "/" + getString(R.string.text_tel_signin),
                    (bean.getBizStatus() == 0) ? getString(R.string.text_tel_signup) : getString(R.string.text_tel_signin));
            values.put(getString(R.string.text_sign_source), from);
            values.put(getString(R.string.text_tel_sign_ok_fail), getString(R.string.text_ok));
            /** 登录成功后，将用户信息缓存到本地*/
            PreferenceHelper.put("USER_GID", bean.getUserGid());
            PreferenceHelper.put("USER_ID", bean.getUserId());
            PreferenceHelper.put("USER_TOKEN", bean.getUserToken());
            PreferenceHelper.put("USER_INFO", new Gson().toJson(bean));
            // Stores an absolute expiry by adding the server value to the current time in
            // milliseconds; with now = 1,000,000 and an expiry of 3,600,000 it stores 4,600,000.
            PreferenceHelper.put("token_expire_time", System.currentTimeMillis() + bean.getTokenExpireTime());

            // The event goes out before finish so a listener can run the requested method once the
            // user is logged in.
            if (!TextUtils.isEmpty(h5Method)) {
                EventPoster.post(new H5MethodEvent(h5Method));
            }

            finish();
        } else {
            values.put(getString(R.string.text_tel_signup) + "/" + getString(R.string.text_tel_signin), "");
            values.put(getString(R.string.text_sign_source), from);
            values.put(getString(R.string.text_tel_sign_ok_fail), getString(R.string.text_fail));
        }

    }

    @Override
    public void onChange(Dialog dialog, ImageView picVerCodeIv) {
        // Fetches a fresh picture; the new captcha id replaces the old one in
        // generatePicVerCodeSuccess.
        getPresenter().generatePicVerCode("1004");

    }

    @Override
    public void onSubmit(Dialog dialog, String picVerCode) {
        // Resends the code request with the picture code and the latest captcha id, going through
        // the same phone checks as a normal request.
        getVerCode(true, picVerCode, captchaId);
    }

    /**
     * 监听输入框的变化
     */
    class LoginInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable editable) {

            // These cached values are the ones doLogin sends, so they must be kept in step with
            // both fields.
            mPhoneNumber = etMobilePhone.getText().toString();
            mVerCode = etVerCode.getText().toString();

            boolean isNonEmptyPhoneNumber = mPhoneNumber.length() > 0;
            boolean isNonEmptyVerCode = mVerCode.length() > 0;

            // A non-empty number shows the clear button and turns the resend label blue, even
            // before the number is valid.
            if (isNonEmptyPhoneNumber) {
                btnClearPhone.setVisibility(View.VISIBLE); //显示取消按钮
                btnGetVerCode.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_347dfe));
            } else {
                btnClearPhone.setVisibility(View.INVISIBLE);
                btnGetVerCode.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_9c9b9c));
            }

            if (isNonEmptyVerCode) {
                btnClearVerCode.setVisibility(View.VISIBLE); //显示取消按钮
            } else {
                btnClearVerCode.setVisibility(View.INVISIBLE);
            }

            // Login is enabled only when the number is non-empty and valid and the code is
            // non-empty; e.g. a valid number with an empty code keeps the button disabled with the
            // half-transparent background.
            if (isNonEmptyPhoneNumber && PhoneUtils.isValidPhone(mPhoneNumber) && isNonEmptyVerCode) {
                btnLogin.setEnabled(true);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
            } else {
                btnLogin.setEnabled(false);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.shape_login_btn_alpa_50));
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    @Override
    public void onKeyboardStateChanged(boolean showing, int keyboardHeight) {
        // Assumes the scroll view sits in a FrameLayout; the cast fails otherwise.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scContent.getLayoutParams();

        if (showing) {
            // Sets the bottom margin to the keyboard height, e.g. 800 px, so the form stays above
            // the keyboard, and clears it when the keyboard hides.
            layoutParams.setMargins(0, 0, 0, keyboardHeight);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        scContent.setLayoutParams(layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so every exit, from the close button or a successful login, uses
        // the slide-down animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates a destroyed view.
        if (null != mTimer && !mTimer.isDisposed())
            mTimer.dispose();

        // A dialog still showing is dismissed so its window does not outlive the activity, and the
        // reference is dropped.
        if (null != mPicVerCodeDialog && mPicVerCodeDialog.isShowing()) {
            mPicVerCodeDialog.dismiss();
            mPicVerCodeDialog.cancel();
            mPicVerCodeDialog = null;
        }
    }


    public static void start(Context context, int from) {
        Intent starter = new Intent(context, LoginActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity; the
        // "from" code is read back in initView.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }
}

/*
 * Hosts an H5 page in a bridge-enabled WebView and exposes named native handlers that the page's
 * script can call by name. initView reads the title and URL from the launching intent, fills a
 * static user snapshot from preferences and the app token, loads the page and registers every
 * handler. The handlers copy text, open native or web screens, sign a string, return user data or
 * the app version, share, and log analytics events. Several handlers act only when
 * ApiClient.isOwnPage accepts a URL. onRestart rebuilds the snapshot and pushes it to the page
 * through the page-side "refreshPage" handler.
 */
package com.xu.news.video.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.renmerel.net.AppManager;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.AppUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.JsBridgeWebView;
import com.renmerel.widgets.base.BasePresenter;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.model.JsCallNativeDataBean;
import com.xu.news.video.model.UserDataBean;
import com.xu.news.video.net.client.ApiClient;
import com.xu.news.video.utils.FacebookManager;

/**
 * 自定义webview
 */
public class JsBridgeWebActivity extends BaseActivity implements View.OnClickListener {
    private JsBridgeWebView webView;
    /**
     * Static, so every instance of this activity shares one snapshot, and the most recent initView
     * or onRestart wins; getUserInfo serializes whatever is stored here at call time.
     */
    private static UserDataBean userDataBean;

    @Override
    public int getContentView() {
        return R.layout.activity_jsbridge_web;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Absent extras come back as null, which is the case when the activity is opened through
        // start().
        String title = intent.getStringExtra("WEB_TITLE");
        String url = intent.getStringExtra("WEB_URL");
        setToolBarTitle(title);
        // Built before any handler is registered, so getUserInfo never serializes a null field
        // reference; missing preferences become empty strings.
        userDataBean = new UserDataBean();
        userDataBean.nickname = PreferenceHelper.getString("USER_NAME", "");
        userDataBean.iconUrl = PreferenceHelper.getString("USER_LOGO_URL", "");
        userDataBean.mobile = PreferenceHelper.getString("USER_TEL", "");
        userDataBean.inviteCode = PreferenceHelper.getString("USER_INVITE_CODE", "");
        userDataBean.token = App.userToken;

        // Captured as final so the jumpUrlPage and setHyperlinks callbacks can rewrite this
        // toolbar button's text and click target later.
        final TextView rightTextView = (TextView) findViewById(R.id.tv_right_button);
        webView = (JsBridgeWebView) findViewById(R.id.jsbridge_webView);
        // Messages the page sends without a handler name go to this default handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(url);
        //H5调用原生，并传递参数data 复制到剪贴板
        webView.registerHandler("copyText", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Gson maps the JSON payload onto the bean; only the code field is used here.
                JsCallNativeDataBean fromJson = new Gson().fromJson(data, JsCallNativeDataBean.class);
                ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, TextUtils.isEmpty(fromJson.code) ? "" : fromJson.code));
                ToastUtils.showShortToast(mActivity, getString(R.string.text_invate_makemoney));
            }
        });
        //H5调用原生跳转页面
        webView.registerHandler("jumpNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                final JsCallNativeDataBean jsCallNativeDataBean = new Gson().fromJson(data, JsCallNativeDataBean.class);
                // The payload is expected to carry nativePage; the three checks are independent,
                // and a value matching none of them does nothing.
                if (jsCallNativeDataBean.nativePage.equals("home")) {
                    Intent intent=new Intent(mActivity, HomeActivity.class);
                    // The HomeActivity intent carries a URI whose index query parameter is taken
                    // from the payload, e.g. index 2 gives "...?index=2".
                    intent.setData(Uri.parse("weshare://newslook.home/main?index="+jsCallNativeDataBean.index));
                    startActivity(new Intent(intent));
                }
                if (jsCallNativeDataBean.nativePage.equals("bindTel")) {
                    Intent intent=new Intent(mActivity, BindTelActivity.class);
                    startActivity(new Intent(intent));
                }
                if (jsCallNativeDataBean.nativePage.equals("loginPage")) {
                    // The extra set to false tells the login screen not to open the home page
                    // after login, so the user returns here.
                    startActivity(new Intent(App.getContext(), FacebookLoginActivity.class)
                            .putExtra("user_login_open_homepage", false)); //不开启首页
                }

            }
        });

        //H5MD5加密
        webView.registerHandler("md5Hex", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCallNativeDataBean jsCallNativeDataBean = new Gson().fromJson(data, JsCallNativeDataBean.class);
                // The result of buildSignJson for md5Url and the fixed key string goes straight
                // back to the page through the bridge callback.
                function.onCallBack(AppManager.getInstance().buildSignJson(jsCallNativeDataBean.md5Url, "YOUR_MD5_SIGN_KEY"));
            }
        });

        //H5获取用户信息
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the app's own pages get the user's data.
                if (ApiClient.isOwnPage(webView.getUrl())) {
                    function.onCallBack(new Gson().toJson(userDataBean));
                }
            }
        });

        webView.registerHandler("jumpUrlPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                final JsCallNativeDataBean bean = new Gson().fromJson(data, JsCallNativeDataBean.class);
                // The button is changed only when rightUrl passes isOwnPage; otherwise its earlier
                // text and listener stay as they were.
                if (ApiClient.isOwnPage(bean.rightUrl)) {
                    rightTextView.setText(bean.rightTitle);
                    // Each accepted call replaces the previous click listener, so the button
                    // always opens the most recently sent rightUrl.
                    rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens another instance of this activity, which reloads the user
                            // snapshot and registers its own handlers.
                            Intent intent = new Intent(JsBridgeWebActivity.this, JsBridgeWebActivity.class);
                            intent.putExtra("WEB_TITLE", bean.nextPageTitle);
                            intent.putExtra("WEB_URL", bean.rightUrl);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        webView.registerHandler("setHyperlinks", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                final JsCallNativeDataBean bean = new Gson().fromJson(data, JsCallNativeDataBean.class);
                if (ApiClient.isOwnPage(bean.rightUrl)) {
                    rightTextView.setText(bean.rightTitle);
                    rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(JsBridgeWebActivity.this, JsBridgeWebActivity.class);
                            intent.putExtra("WEB_TITLE", bean.nextPageTitle);
                            intent.putExtra("WEB_URL", bean.rightUrl);
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        //H5调用原生跳转页面
        webView.registerHandler("jumpUrlPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mActivity, JsBridgeWebActivity.class);
                JsCallNativeDataBean jsCallNativeDataBean = new Gson().fromJson(data, JsCallNativeDataBean.class);
                intent.putExtra("WEB_URL", jsCallNativeDataBean.url);
                intent.putExtra("WEB_TITLE", jsCallNativeDataBean.title);
                // The intent is built first, but it is only started when the target url passes
                // isOwnPage.
                if (ApiClient.isOwnPage(jsCallNativeDataBean.url)) {
                    startActivity(intent);
                }
            }
        });


        webView.registerHandler("shareToFacebook", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shares a fixed store link and text; the payload from the page is ignored.
                FacebookManager.getInstance().share(mActivity, "https://play.google.com/store/apps/details?id=com.xu.news.video", "aaaaaaa", null);

            }
        });

        webView.registerHandler("getAppVersionn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The version name is returned as a plain string, not JSON.
                function.onCallBack(AppUtils.getVersionName(mActivity));
            }
        });
        //call friebase统计
        webView.registerHandler("call_friebase_analytics", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsCallNativeDataBean bean = new Gson().fromJson(data, JsCallNativeDataBean.class);
                // The three payload fields map to event name, bundle key and bundle value.
                jsCallFriebaseAnalytics(bean.eventName, bean.eventSecondKey, bean.eventSecondName);
            }
        });

    }

    /**
     * Starts the activity without WEB_TITLE or WEB_URL extras, so initView reads null for both.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, JsBridgeWebActivity.class);
        context.startActivity(starter);
    }

    @Override
    public boolean useNoDataView() {
        // Tells the base activity not to use its no-data view.
        return false;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the account screen when the view with this id is clicked.
            case R.id.btn_account_setting_activity:
                Intent intent = new Intent(this, AccountActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen has no presenter; the base class gets null.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * fribase统计数据
     */
    protected void jsCallFriebaseAnalytics(String event, String eventKey, String eventKeyName) {
        Bundle bundle = new Bundle();
        // Logs exactly one parameter, e.g. event "share", key "from", value "home" records "share"
        // with {from: "home"}.
        bundle.putString(eventKey, eventKeyName);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilt on return, for example from the bind-phone or login screens opened by
        // jumpNativePage, so any updated preferences or token are picked up.
        userDataBean = new UserDataBean();
        userDataBean.nickname = PreferenceHelper.getString("USER_NAME", "");
        userDataBean.iconUrl = PreferenceHelper.getString("USER_LOGO_URL", "");
        userDataBean.mobile = PreferenceHelper.getString("USER_TEL", "");
        userDataBean.inviteCode = PreferenceHelper.getString("USER_INVITE_CODE", "");
        userDataBean.token = App.userToken;

        //H5通知刷新页面数据
        if (ApiClient.isOwnPage(webView.getUrl())) {
            // Pushes the refreshed user JSON to the page only when its current URL passes
            // isOwnPage; the page's reply is ignored.
            webView.callHandler("refreshPage", new Gson().toJson(userDataBean), new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                }
            });
        }
    }
}

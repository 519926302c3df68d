/*
 * Hosts a WebViewFragment in the layout container and decides which address it loads. A deep link
 * with the weshare scheme carries a JSON object after its first brace, from which url and title
 * are read. That url is dropped unless ApiClient.isOwnPage accepts it. A plain launch, such as one
 * from start, passes title and url as extras instead. Web pages may later call setNextPageInfo
 * with JSON describing a next page; this reveals the right-hand text, and tapping it opens another
 * instance of this activity.
 */
package com.xu.news.video.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.util.MainThreadTask;
import com.renmerel.util.ThreadUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.xu.news.video.R;
import com.xu.news.video.constants.AppConstants;
import com.xu.news.video.fragment.WebViewFragment;
import com.xu.news.video.model.H5Bean;
import com.xu.news.video.net.client.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用网页页面
 */

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    private String title;
    private String rightText;
    private H5Bean mH5Bean;

    @Override
    public void initView() {

        Intent intent = getIntent();
        if (intent.getData() != null) {
            Uri data = intent.getData();
            String scheme = data.getScheme();
            // Data with any other scheme leaves url and title null, so the fragment is created
            // without an address.
            if ("weshare".equals(scheme)) {
                String path = data.toString();
                int jsonStart = path.indexOf("{"); //所有带参数的  url后面的参数都是json  自行拼接的时候都要注意
                // Everything from the first brace to the end of the string must parse as one JSON
                // object. A link with no brace leaves url and title null.
                if (jsonStart >= 0) {
                    String substring = path.substring(jsonStart);
                    JSONObject jsonObject;
                    try {
                        // getString throws when a key is missing, and the catch ignores it. With
                        // no "url", both fields stay null. With a url but no title, the checked
                        // url is kept and the title view keeps its layout text.
                        jsonObject = new JSONObject(substring);
                        url = jsonObject.getString("url");
                        // A link opens only the app's own pages.
                        if (!ApiClient.isOwnPage(url)) {
                            url = null;
                        }
                        title = jsonObject.getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            TextView tvTitle = findViewById(R.id.title);
                            tvTitle.setText(title);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        } else {
            if (intent.hasExtra(AppConstants.WEB_TITLE_EXTRA)) {
                title = getIntent().getStringExtra(AppConstants.WEB_TITLE_EXTRA);
                TextView tvTitle = findViewById(R.id.title);
                tvTitle.setText(title);
            }
            if (intent.hasExtra(AppConstants.WEB_URL_EXTRA)) {
                url = getIntent().getStringExtra(AppConstants.WEB_URL_EXTRA);
            }
        }

        WebViewFragment newsFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // The fragment gets its address from the "url" argument, which can be null from either
        // branch.
        bundle.putString("url", url);
        newsFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, newsFragment).commit();
    }


    @Override
    public void initListener() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.tv_right_text).setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_common_webview;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, CommonWebViewActivity.class);
        starter.putExtra(AppConstants.WEB_TITLE_EXTRA, title);
        starter.putExtra(AppConstants.WEB_URL_EXTRA, url);
        context.startActivity(starter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.tv_right_text:
                rightTextClick();
        }
    }

    private void rightTextClick() {
        // Needs a parsed bean with both url and data. The next page's title comes from data, and
        // its url from the bean's top level.
        if (mH5Bean != null && mH5Bean.getUrl() != null && mH5Bean.getData() != null) {
            start(this, mH5Bean.getData().getTitle(), mH5Bean.getUrl());
        }
    }

    public void setNextPageInfo(final String json) {
        // Parsing and view changes are posted to the main thread, so callers on other threads may
        // use this method. Each call replaces mH5Bean. If the new JSON lacks right text, the view
        // keeps its earlier visibility and text.
        ThreadUtils.postToMain(new MainThreadTask() {
            @Override
            protected void run() {
                mH5Bean = new Gson().fromJson(json, H5Bean.class);
                if (mH5Bean != null && mH5Bean.getData() != null && !TextUtils
                        .isEmpty(mH5Bean.getData().getRightText())) {
                    findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
                    TextView textView = findViewById(R.id.tv_right_text);
                    textView.setText(mH5Bean.getData().getRightText());
                }
            }
        });

    }
}

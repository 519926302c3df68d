/*
 * Hosts one WebView that is built on the first onCreateView, kept for later calls and destroyed in
 * onDestroy. Web links load inside it, while other schemes are handed to the system as view
 * intents. Page-finished and scroll events go to the optional listeners. These are read when each
 * event arrives, so they may be set at any time.
 */
package com.xu.news.video.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page: loads the "url" argument in a WebView and reports the page's scrolling and the end of
 * each page load to the listeners its activity sets.
 */
public class WebViewFragment extends Fragment {

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollDown(int l, int t, int oldl, int oldt);

        void onScrollUp(int l, int t, int oldl, int oldt);
    }

    public interface PageListener {
        void onPageFinished(WebView view, String url);
    }

    private ScrollWebView webView;
    private ScrollListener scrollListener;
    private PageListener pageListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public WebView getWebView() {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same WebView is returned on later view creations, so settings, client and the first
        // load run once and its page history survives.
        if (webView == null) {
            webView = new ScrollWebView(inflater.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load web pages itself.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return false;
                    }
                    // App links such as weshare://... go to the activity that handles them.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no app for this link: stay on the page
                    }
                    // True in both outcomes, so the WebView never tries to load a non-web scheme
                    // itself.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (pageListener != null) {
                        pageListener.onPageFinished(view, url);
                    }
                }
            });
            // A missing arguments bundle or an empty url leaves the page blank.
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        return webView;
    }

    /**
     * Goes back one page in the WebView, or finishes the activity on the first page.
     */
    public void goBackOrFinish() {
        // After onDestroy the field is null, so this only finishes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            // Cleared so that getWebView returns null once the view has been destroyed.
            webView = null;
        }
    }

    private class ScrollWebView extends WebView {

        ScrollWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollListener == null) {
                return;
            }
            scrollListener.onScrollChanged(l, t, oldl, oldt);
            // Direction comes from the vertical offset. With oldt 100, t 120 is a scroll down and
            // t 80 a scroll up. A purely horizontal scroll, with t equal to oldt, calls neither,
            // though onScrollChanged is still called.
            if (t > oldt) {
                scrollListener.onScrollDown(l, t, oldl, oldt);
            } else if (t < oldt) {
                scrollListener.onScrollUp(l, t, oldl, oldt);
            }
        }
    }
}

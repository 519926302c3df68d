package com.renmerel.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * WebView of the H5 pages that call native handlers (JsBridgeWebActivity); used from layouts.
 */
public class JsBridgeWebView extends BridgeWebView {

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

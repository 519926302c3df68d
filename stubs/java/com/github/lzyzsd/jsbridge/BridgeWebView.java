// Stand-in for the jsbridge library's BridgeWebView: a WebView with page <-> native handler calls.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * After each page load the page gets window.WebViewJavascriptBridge (callHandler(name, data,
 * callback), registerHandler(name, function(data, respond))) and a WebViewJavascriptBridgeReady
 * event. Its calls come in through {@link #dispatch}; answers to {@link #callHandler} through
 * {@link #answer}.
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final String NATIVE_NAME = "JsBridgeNative";
    private static final String PAGE_SCRIPT = "(function() {"
            + "if (window.WebViewJavascriptBridge) return;"
            + "var callbacks = {}, handlers = {}, nextId = 0;"
            + "function str(v) { return v == null ? '' : typeof v == 'string' ? v : JSON.stringify(v); }"
            + "window.WebViewJavascriptBridge = {"
            + " callHandler: function(name, data, callback) {"
            + "  var id = '';"
            + "  if (callback) { id = 'page_' + (++nextId); callbacks[id] = callback; }"
            + "  " + NATIVE_NAME + ".dispatch(name, str(data), id);"
            + " },"
            + " registerHandler: function(name, handler) { handlers[name] = handler; },"
            + " _answer: function(id, data) { var cb = callbacks[id]; delete callbacks[id]; if (cb) cb(data); },"
            + " _handle: function(name, data, id) {"
            + "  var handler = handlers[name];"
            + "  if (handler) handler(data, function(answer) { if (id) " + NATIVE_NAME + ".answer(id, str(answer)); });"
            + " }"
            + "};"
            + "var ready = document.createEvent('Events');"
            + "ready.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(ready);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> waitingCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    private int lastCallbackId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(PAGE_SCRIPT, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler registered under handlerName; its answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "native_" + (++lastCallbackId);
            waitingCallbacks.put(callbackId, callBack);
        }
        runScript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handle("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ","
                + JSONObject.quote(callbackId) + ")");
    }

    /**
     * A call from the page: runs the handler registered under handlerName (else the default
     * handler) on the main thread; its answer goes to the page callback callbackId ("" for none).
     */
    @JavascriptInterface
    public void dispatch(final String handlerName, final String data, final String callbackId) {
        onMainThread(() -> {
            BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
            if (handler == null) {
                Log.w(TAG, "no handler for " + handlerName);
                return;
            }
            handler.handler(data, answer -> {
                if (!TextUtils.isEmpty(callbackId)) {
                    runScript("WebViewJavascriptBridge._answer(" + JSONObject.quote(callbackId) + ","
                            + JSONObject.quote(answer) + ")");
                }
            });
        });
    }

    /**
     * The page's answer to a {@link #callHandler} call, handed to the callback waiting for it.
     */
    @JavascriptInterface
    public void answer(final String callbackId, final String data) {
        onMainThread(() -> {
            CallBackFunction callBack = waitingCallbacks.remove(callbackId);
            if (callBack != null) {
                callBack.onCallBack(data);
            }
        });
    }

    private void runScript(final String script) {
        onMainThread(() -> evaluateJavascript(script, null));
    }

    /**
     * Runs task now when on the main thread, else (the page's bridge thread) posts it there.
     */
    private void onMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}

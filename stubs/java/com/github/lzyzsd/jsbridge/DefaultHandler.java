// Stand-in for the jsbridge library's DefaultHandler.
package com.github.lzyzsd.jsbridge;

/**
 * Takes the page's calls to names no handler is registered under, answering with an empty string
 * so the page's callback still completes.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}

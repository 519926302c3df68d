// Stand-in for the jsbridge library's BridgeHandler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /**
     * Handles a call from the page; function sends the answer back to the page.
     */
    void handler(String data, CallBackFunction function);
}

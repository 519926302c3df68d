// Stand-in for the Facebook SDK's FacebookSdk (sign-in service client, not usable here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Nothing to set up: the stand-in SDK needs no application id or server.
     */
    public static void sdkInitialize(Context context) {
    }
}

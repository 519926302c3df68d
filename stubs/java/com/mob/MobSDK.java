// Stand-in for MobSDK (SMS verification service client).
package com.mob;

import android.content.Context;

public class MobSDK {

    /**
     * Nothing to set up: the stand-in SMSSDK needs no app key or server.
     */
    public static void init(Context context) {
    }
}

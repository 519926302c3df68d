/*
 * Returns the string from WalleChannelReader.a when it is non-empty, and an empty string
 * otherwise, so callers never get null.
 */
package com.xu.news.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {


    public static String getChannel(Context context) {
        String channel = WalleChannelReader.a(context);
        if(!TextUtils.isEmpty(channel)){
            return  channel;
        }
        return "";
    }
}

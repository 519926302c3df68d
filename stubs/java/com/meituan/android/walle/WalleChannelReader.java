// Stand-in for walle's WalleChannelReader (com.meituan.android.walle), named as the app calls it.
package com.meituan.android.walle;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * The channel written into the installed APK (as its zip comment), or null when it has none.
     */
    public static String a(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String channel = zip.getComment();
            return TextUtils.isEmpty(channel) ? null : channel.trim();
        } catch (IOException e) {
            return null;
        }
    }
}

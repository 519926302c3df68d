package com.renmerel.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renmerel.provider.preference.PreferenceHelper;

import java.io.File;

public class CacheDirUtils {

    private static final String DOWNLOAD_DIR = "download";

    private CacheDirUtils() {
    }

    /**
     * Absolute path for the url's file name in the "download" folder of the app's external cache
     * dir, or of its internal cache dir when there is no external one. Null when the url names no
     * file.
     */
    public static String buildCacheFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Context context = PreferenceHelper.getContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, DOWNLOAD_DIR);
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}

package com.renmerel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.pm.PackageInfoCompat;

import com.renmerel.provider.preference.PreferenceHelper;

/**
 * Installed version info, and the time record behind the update dialog's quota.
 */
public class AppUtils {

    private static final String KEY_LAST_UPDATE_TIME = "lastUpDateTime";
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private AppUtils() {
    }

    public static long getLongVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : PackageInfoCompat.getLongVersionCode(info);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Stores now as the last time the update dialog was handled.
     */
    public static void recordUpdateTime() {
        PreferenceHelper.put(KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * True when at least timesUnit days have passed since lastTime (milliseconds).
     */
    public static boolean isExpired(long lastTime, int timesUnit) {
        return System.currentTimeMillis() - lastTime >= timesUnit * ONE_DAY_MILLIS;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Supplies request-signing values and device identifiers for network calls from one lazily created
 * shared instance. Timestamps are Unix seconds rendered as strings. getSign passes the fixed key
 * to Signer together with a timestamp ten seconds back and the current one. The identity methods
 * read the IMEI when phone-state permission is granted and the secure Android ID, and hand MAC,
 * model, OS version, network type and app version to DeviceUtils. No state is kept between calls,
 * so every value is read fresh.
 */
package com.xu.news.video.net.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.renmerel.util.DeviceUtils;

public class DeviceInfo {
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String CHANNEL_NAME = "union_zx_zxzantj";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PLATFORM = "Android";
    public static final String API_VERSION = "1";

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on first access from getInstance, so the instance is created
     * lazily and only once, guarded by JVM class initialization.
     */
    public static class SingletonHolder {
        private static DeviceInfo instance = new DeviceInfo();
    }

    /**
     * 获取时间戳
     */
    public String getTimestamp() {
        // Integer division drops the milliseconds, e.g. 12,345,678 ms gives "12345".
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    public String getPastTimestamp() {
        return Long.toString(System.currentTimeMillis() / 1000 - 10);
    }

    public String getSign() {
        // The past timestamp is read before the current one, and each reads the clock separately.
        // If a second boundary falls between the two calls, the values differ by eleven rather
        // than ten.
        return Signer.sign(SIGN_KEY, getPastTimestamp(), getTimestamp());
    }

    /**
     * deviceId
     */
    public String getDeviceId(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = "";
        int check = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        // Without READ_PHONE_STATE the literal "android" is returned in place of an IMEI.
        if (check != PackageManager.PERMISSION_GRANTED) {
            //判断是否具有权限
            szImei = "android";
        } else {
            szImei = telephonyManager.getDeviceId();
        }
        return szImei;
    }

    /**
     * androidId
     */
    public String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * 获取mac 地址
     */
    public String getMacAddress() {
        return DeviceUtils.getMacAddress();
    }

    /**
     * 返回手机型号
     */
    public String getDeviceModel() {
        return DeviceUtils.getDeviceModel();
    }

    /**
     * 返回手机操作系统版本
     */
    public String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }


    /**
     * 返回网络类型
     */
    public String getNetworkName(Context context) {
        return DeviceUtils.getNetworkType(context);
    }

    public String getAppVersion(Context context) {
        return DeviceUtils.getAppVersion(context);
    }
}

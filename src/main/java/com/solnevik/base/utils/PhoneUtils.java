/*
 * Collects device and network details for reporting: telephony identifiers, ANDROID_ID, the wlan0
 * MAC, locale, connection type, screen size, UTC offset and SIM operator. Several methods take
 * ApiManager's context instead of a parameter, so ApiManager must be set up first. The IMEI and
 * MAC readers return "" instead of throwing when access fails or nothing is found.
 */
package com.solnevik.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solnevik.base.ApiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息（数据上报用）
 */
public class PhoneUtils {

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * IMEI，需要 READ_PHONE_STATE 权限，拿不到时返回 ""
     */
    public static String getIMEI() {
        try {
            // Only SecurityException is caught; a null id is turned into "".
            String imei = getTelephonyManager(ApiManager.getContext()).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 设备id（ANDROID_ID）
     */
    public static String getDeviceId() {
        return getANDROID(ApiManager.getContext());
    }

    public static String getANDROID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * wlan0 的MAC地址，拿不到时返回 ""
     */
    public static String getMacFromHardware(Context context) {
        try {
            // Looked up by interface name; the result is null when no interface has that name, and
            // this is handled on the next line.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // Written as uppercase pairs joined by colons, so bytes 0x0a and 0x1b give
                // "0A:1B".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 网络类型：wifi、mobile、none
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected yet, counts as "none".
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "mobile";
        // Any other connected type gives its type name in lower case.
        return info.getTypeName().toLowerCase(Locale.US);
    }

    /**
     * 分辨率，如 1080x1920
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current display metrics, so width and height swap with orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 时区，与UTC相差的小时数
     */
    public static int getTimeZone() {
        // getOffset at the current time includes daylight saving. Integer division truncates
        // toward zero: UTC+8 gives 28,800,000 / 3,600,000 = 8, but UTC+5:30 gives 19,800,000 /
        // 3,600,000 = 5 and UTC-3:30 gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /**
     * 运营商名称，按SIM卡的 MCC+MNC 判断
     */
    public static String getSimOperatorByMnc() {
        // getSimOperator gives the MCC followed by the MNC as one string.
        String operator = getTelephonyManager(ApiManager.getContext()).getSimOperator();
        if (operator == null) return "";
        // Known codes are grouped under three operator names; any other value is returned as it
        // is.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return operator;
        }
    }
}

/*
 * Reads facts about the installed app and where it runs: the version name and code from
 * PackageManager, the app label, the running process name, and a country code from the SIM or the
 * system locale. The version lookups fall back to "" or 0, and the process lookup to the package
 * name, instead of throwing.
 */
package com.solnevik.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * 应用包信息
 */
public class PackageUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 ask only for the basic fields, which include the version name and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 国家代码（SIM卡所在国家，没有SIM卡时取系统地区），如 CN
     */
    public static String getCountryZipCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Locale.US below keeps the upper-casing free of locale-specific letter rules.
        String iso = tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            // The locale's country is returned as it is and may be empty.
            return Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.US);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 当前进程名
     */
    public static String getAppProcessName(Context context) {
        // Finds the entry whose pid matches this process, which tells the processes apart when the
        // app runs more than one.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // Reached when the list is null or no entry matches.
        return context.getPackageName();
    }
}

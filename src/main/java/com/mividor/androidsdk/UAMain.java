/*
 * Static bridge between a Unity activity and Android services: it holds the activity and
 * application context, sets up share, login, ad, Play and attribution helpers, downloads and
 * installs an APK, opens the Play Store, shows toasts and dialogs, and reads device identifiers.
 * initContext must run first because most methods read unityActivity or unityContext, and initSdk
 * must succeed before googleplay or ReportEvent, which use objects it creates. The APK download
 * runs on a worker thread that shares static fields with a UI-thread Handler, which reports
 * progress and starts installation. Results and logs go out through callUnity, which only writes
 * Android info logs.
 */
package com.mividor.androidsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mividor.androidsdk.AD.ADManager;
import com.mividor.androidsdk.AD.MopubAD.MopubSDKInit;
import com.mividor.androidsdk.AppsFlyer.AppsFlyer;
import com.mividor.androidsdk.Google.GoogleLogin;
import com.mividor.androidsdk.Google.GooglePlay;
import com.mividor.androidsdk.ShareSDK.MOBShareSDK;
import com.mividor.androidsdk.ShareSDK.MOBShareSDKLogin;
import com.mividor.androidsdk.ShareSDK.MobShareInterface;
import com.mob.MobSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMain {
    private static final String UNITY_LISTENER = "AndroidSDKListener";
    /**
     * Log tag used by unityLog for every SDK log line.
     */
    private static final String UNITY_LOG = "GYYX_SDK";

    // unity Activity 上下文
    public static Activity unityActivity;
    //  上下文
    public static Context unityContext;

    /**
     * Kept in a static field so the UI-thread runnable in showAlertView can show the builder made
     * on the calling thread.
     */
    private static AlertDialog.Builder alert;

    public static FrameLayout mFrameLayout;

    //下载相关
    private static final int DOWNLOAD = 1;  // 下载中
    /**
     * Message codes for m_downloadHandler; the download fields below are written by the worker
     * thread and read by the handler and InstallApk.
     */
    private static final int DOWNLOAD_FINISH = 2; // 下载结束
    private static String m_url; // 下载地址
    private static String m_savePath; // 保存路径
    private static String m_saveName; // 保存名称
    private static int m_progress; // 下载进度
    private static Handler m_downloadHandler;

    //需要权限工具类
    private static GooglePlay googlePlay;
    private static GoogleLogin googleLogin;
    private static AppsFlyer appsFlyer;
    private static MOBShareSDKLogin mobShareSDKLogin;
    private static MOBShareSDK mobShareSDK;
    private static MopubSDKInit mopubSDKInit;

    //App唯一标识
    private static String uniqueId;

    /**
     * Each constant name is appended to "android.permission." in checkPermission, so
     * READ_PHONE_STATE becomes android.permission.READ_PHONE_STATE.
     */
    private enum permission {
        READ_PHONE_STATE,
        WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Must be given an Activity, because the cast throws ClassCastException for any other context;
     * both static contexts are set before the share helpers are created, since their init receives
     * them.
     */
    public static void initContext(Context context) {
        unityContext = context.getApplicationContext();
        unityActivity = (Activity) context;

        // Reports privacy-policy consent as granted to MobSDK before the login and share helpers
        // are initialised.
        MobSDK.submitPolicyGrantResult(true,null);
        mobShareSDKLogin = new MOBShareSDKLogin();
        mobShareSDKLogin.init(unityActivity, unityContext);

        mobShareSDK = new MOBShareSDK();
        mobShareSDK.init(unityActivity, unityContext);

        unityLog("android sdk init Successful!");
    }
    //整合启动参数
    public static void initSdk(String buildInfoJsonStr) {
        try {
            unityLog("init sdk with params:" + buildInfoJsonStr);
            JSONObject build_info = new JSONObject(buildInfoJsonStr);
            JSONObject adInfo = build_info.getJSONObject("adInfo");
            ADManager.getInstance().init(adInfo);
            // The keys are stored in PositionId before GooglePlay and AppsFlyer are created, and
            // both helpers are built only after ADManager accepted adInfo.
            PositionId.AF_DEV_KEY = adInfo.getString("AF_DEV_KEY");
            PositionId.SERVER_CLIENT_ID = adInfo.getString("SERVER_CLIENT_ID");
            googlePlay = new GooglePlay();
            googlePlay.init(unityActivity, unityContext);
            appsFlyer = new AppsFlyer();
            appsFlyer.init(unityActivity, unityContext);
        } catch (JSONException e) {
            e.printStackTrace();
            unityLog("android sdk init fail!");
            return;
        }
        callUnity("InitSDKCallback", "init ok!");
    }

    /**
     * 下载游戏安装包
     */
    public static void DownloadGame(String url, String saveName) {
        m_url = url.replace("\\", "/");
        m_saveName = saveName;
        unityLog("download apk url=" + url);
        // Runs on the UI thread so the no-argument Handler built in RunDownloadGame binds to the
        // main looper, making progress callbacks and InstallApk run there.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RunDownloadGame();
            }
        });
    }
    /**
     * 下载游戏安装包
     */
    public static void RunDownloadGame() {
        // The handler is assigned before the thread starts, so the worker always has a target for
        // its messages.
        m_downloadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWNLOAD:
                        // 更新进度
                        callUnity("DownloadGameProgressValueChangeCallback", String.valueOf(m_progress));
                        break;
                    case DOWNLOAD_FINISH:
                        InstallApk();
                        break;
                }
            }
        };
        downloadApkThread downloadapkthread = new downloadApkThread();
        downloadapkthread.start();
    }

    private static class downloadApkThread extends Thread {
        public void run() {
            try {
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        m_savePath = unityContext.getExternalFilesDir(null).getAbsolutePath() + "/" + "Download";
                    } else {
                        m_savePath = "" + Environment.getExternalStorageDirectory()
                                + "/" + "Download";
                    }
                    // 判断目录是否存在
                    File file = new File(m_savePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // 判断文件是否存在
                    File apkFile = new File(m_savePath, m_saveName);
                    // A finished file only exists after the rename at the end of a download, so it
                    // goes straight to installation with no DownloadGameCallback.
                    if (apkFile.exists()) {
                        m_downloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        return;
                    }
                    // Partial data lives in name.tmp, and its length is the resume offset.
                    File tmpFile = new File(m_savePath, m_saveName + ".tmp");
                    unityLog(tmpFile.getAbsolutePath());
                    int startSize = 0;
                    startSize = (int) tmpFile.length();
                    URL url = new URL(m_url);
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();
                    // With a 4096-byte tmp file the request header is "bytes=4096-".
                    con.setRequestProperty("range", "bytes=" + startSize + "-");
                    con.connect();
                    // 服务器不支持断点续传时重新下载整个文件
                    if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        startSize = 0;
                    }

                    // Bytes already on disk plus bytes in this response; resuming at 4096 with
                    // 6144 remaining gives 10240.
                    int totalLen = con.getContentLength() + startSize;

                    InputStream is = con.getInputStream();

                    unityLog("ConnectLength:"+con.getContentLength());

                    boolean append = startSize > 0;

                    FileOutputStream fos = new FileOutputStream(tmpFile, append);

                    int length = 0;

                    byte[] buffer = new byte[1024];

                    m_progress = 0;
                    m_downloadHandler.sendEmptyMessage(DOWNLOAD);
                    do {
                        // read blocks until it gets at least one byte or returns -1 at end of
                        // stream, which leads to the else branch below.
                        length = is.read(buffer);

                        startSize += length;

                        // For 5120 of 10240 bytes this gives 50; a message goes out only when the
                        // whole percentage rises, so at most about a hundred are sent.
                        int progress = (int) (((float) startSize / totalLen) * 100);
                        // 更新进度
                        if (progress > m_progress) {
                            m_progress = progress;
                            m_downloadHandler.sendEmptyMessage(DOWNLOAD);
                        }
                        // 写入文件
                        if (length > 0) {
                            fos.write(buffer, 0, length);
                        } else {
                            fos.close();
                            is.close();
                            // Renaming only after the streams close keeps the rule that the final
                            // name means a complete download.
                            tmpFile.renameTo(apkFile);
                            unityLog("download Finish");
                            callUnity("DownloadGameCallback", "1");
                            // 下载完成通知安装
                            m_downloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            return;
                        }
                    } while (true);
                }else{
                    unityLog("Environment.getExternalStorageState() not equals Environment.MEDIA_MOUNTED");
                    callUnity("DownloadGameCallback", "-1");
                }
            } catch (Exception e) {
                e.printStackTrace();
                //打印错误定位
                for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                    unityLog("\tat " + stackTraceElement );
                }
                unityLog( e.toString());
                callUnity("DownloadGameCallback", "-1");
            }
        }
    }

    /**
     * 下载完成通知安装
     */
    public static void InstallApk() {
        File apkFile = new File(m_savePath, m_saveName);
        if (!apkFile.exists()) {
            unityLog("apkFile not exist!");
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a content URI is required; the authority packageName + ".fileProvider"
        // must match a FileProvider in the manifest, and the read grant lets the installer open
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(unityContext, unityContext.getPackageName() + ".fileProvider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
        }
        unityActivity.startActivity(intent);
    }


    /**
     * Tries the Play Store app first, then the web page, then a toast; resolveActivity checks
     * avoid starting an intent nothing can handle. NEW_TASK is set because both start from the
     * application context.
     */
    public static void jumpToGooglePlay(String gpPackageStr) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + gpPackageStr));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(unityContext.getPackageManager()) != null) {
                unityContext.startActivity(intent);
            } else {
                Intent intentToBrowser = new Intent(Intent.ACTION_VIEW);
                intentToBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentToBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + gpPackageStr));
                if (intentToBrowser.resolveActivity(unityContext.getPackageManager()) != null) {
                    unityContext.startActivity(intentToBrowser);
                } else {
                    showMessage("WTF, 没有应用商店,也没有浏览器!");
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("UAMain", "GoogleMarket Intent not found");
        }
    }

    /**
     * Posts to the UI thread, which Toast needs, so it can be called from any thread.
     */
    public static void showMessage(final String message) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The message is the string resource named msgAlert, looked up by name in the app package;
     * confirming finishes the Unity activity.
     */
    public static void showAlertView() {
        alert = new AlertDialog.Builder(unityActivity)
                .setTitle("弹出窗口")//设置对话框的标题
                .setMessage(unityContext.getResources().getIdentifier("msgAlert", "string", unityContext.getPackageName()))//设置对话框的内容
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        unityActivity.finish();
                    }
                });
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.show();
            }
        });
    }

    // 获取用户唯一ID(需要权限,不建议使用)
    public static String getUUID() {
        synchronized (UAMain.class) {
            if (uniqueId == null) {
                final Context context = unityContext;
                String imei = "";
                String iccid = "";
                final String androidId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                try {
                    if (checkPermission(context, permission.READ_PHONE_STATE)) {
                        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        imei = "" + tm.getDeviceId();
                        iccid = "" + tm.getSimSerialNumber();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(iccid) && !imei.equals("000000000000000")) {
                    // The most significant word is the ANDROID_ID hash; the least significant word
                    // holds the IMEI hash shifted into its upper 32 bits, ORed with the ICCID
                    // hash.
                    long int_android_id = androidId.hashCode();
                    long int_imei = (long) imei.hashCode() << 32;
                    long int_iccid = iccid.hashCode();
                    long imeiUuid = int_imei | int_iccid;
                    uniqueId = new java.util.UUID(int_android_id, imeiUuid).toString();
                } else {
                    // One fixed ANDROID_ID value is excluded from this path.
                    if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId) && Build.VERSION.SDK_INT <= 26) {
                        uniqueId = java.util.UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                    } else {
                        uniqueId = java.util.UUID.randomUUID().toString();
                    }
                }
            }
        }
        return uniqueId;
    }

    /**
     * checkCallingOrSelfPermission is used, so a grant to this app counts even when no IPC caller
     * exists.
     */
    private static boolean checkPermission(Context context, permission p) {
        return context.checkCallingOrSelfPermission("android.permission." + p.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void unityLog(String text) {
        callUnity(UNITY_LOG, text);
    }

    /**
     * Sends nothing to Unity: the callback name becomes the log tag and the parameter the message.
     */
    public static void callUnity(String funcName, String funcParam) {
        Log.i(funcName, funcParam);
    }

    /**
     * The alarm must be set before System.exit, which kills the process; 10 ms later the one-shot
     * PendingIntent relaunches the app's launch activity.
     */
    public static void restartApp() {
        Log.d("restartApp", "restartApp");
        Context c = unityContext;
        Intent mStartActivity = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(unityActivity, 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, restartIntent);
        System.exit(0);
    }

    // 获取手机的IMEI imei
    public static String getIMEI() {  //获取IMEI
        try {
            String IMEI = "";
            Context context = unityContext;
            if (checkPermission(context, permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //获取TelephonyManager服务
                // Android 8.0 及以上使用 getImei()，没有IMEI时用 getMeid()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    IMEI = tm.getImei() != null ? tm.getImei() : tm.getMeid();
                    unityLog("getMeid " + tm.getMeid());
                    unityLog("getDeviceId " + tm.getDeviceId());
                    unityLog("getImei " + tm.getImei());
                } else {
                    IMEI = tm.getDeviceId();
                }
            }
            return IMEI != null ? IMEI : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }   // end getIMEI()

    // 获取手机的MAC地址
    public static String getMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return null;
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }   // end getMac()

    /**
     * Returns "" instead of throwing when the lookup fails.
     */
    public static String getAndroidId() {
        try {
            return Settings.System.getString(unityContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //游戏内直接跳转谷歌商店更新
    public static void googleplay(String product_id) {
        googlePlay.recharge(product_id);
    }

    //游戏内直接跳转谷歌登录
    public static void googleLogin() {
        GoogleLogin.googleLogin();
    }

    //AF数据上报
    public static void ReportEvent(String eventName, String message) {
        // Like googleplay, this depends on initSdk having created appsFlyer.
        appsFlyer.ReportEvent(eventName, message);
    }

    //QQ 登陆授权
    public static void QQLogin(MobShareInterface obj) {
        // The QQ, Sina Weibo and WeChat logins are static calls that report through the given
        // MobShareInterface.
        MOBShareSDKLogin.QQLogin(obj);
    }

    //Sina 登陆授权
    public static void SinaWeibo(MobShareInterface obj) {
        MOBShareSDKLogin.SinaWeibo(obj);
    }

    //微信登陆授权
    public static void WechatLogin(MobShareInterface obj) {
        MOBShareSDKLogin.WechatLogin(obj);
    }

    //分享
    public static void MenuShare(String icon, String url, String platform, String callbackfn) {
        // Passes an empty string as the first argument, then icon, url, platform and callback
        // name.
        MOBShareSDK.ShowShare("", icon, url, platform, callbackfn);
    }

    //OAID
    public static String getOAID(){
        // No identifier is looked up; callers always get "".
        return "";
    }
}

/*
 * Holds the server base address and the relative endpoint paths for requests. The fields are
 * public, static and not final, so any code can reassign them at run time, and reads made after a
 * change see the new value. URL_ROOT has no trailing slash and most paths begin with one, so plain
 * concatenation leaves a single slash between root and path.
 */
package com.solnevik.base.config;

public class UrlConfig {

    /**
     * Changing this alone repoints every path joined to it afterwards, while the paths themselves
     * stay untouched.
     */
    public static String URL_ROOT = "https://api.sample.example";
    /**
     * Paths under the /api/Login/ prefix, from login through phone binding and real-name checks to
     * mark-id lookups.
     */
    public static String Login = "/api/Login/Login";
    public static String BindPhone = "/api/Login/BindPhone";
    public static String RealnameCheck="/api/Login/RealnameCheck";
    public static String QueryUserState="/api/Login/QueryUserState";
    public static String CheckText="/api/KeywordMask/CheckText";
    public static String GetMarkIdByOs = "/api/Login/GetMarkIdByOs";
    public static String GetMarkIdByPhone="/api/Login/GetMarkIdByPhone";
    public static String PayrecordSubmit="/api/Payrecord/Submit";
    public static String LoginSendmsg="/api/Login/Sendmsg";
    /**
     * Four paths under the /api/Genmarkid/ prefix, which sit apart from the Login mark-id paths
     * above.
     */
    public static String Getmarkidwithphone="/api/Genmarkid/Getmarkidwithphone";
    public static String GetMarkidByOpenid="/api/Genmarkid/GetMarkidByOpenid";
    public static String GetMarkidByAccount="/api/Genmarkid/GetMarkidByAccount";
    public static String GenerateAccountMarkid="/api/Genmarkid/GenerateAccountMarkid";
    public static String gameAnoncementsWithChannel="/api/Anoncement/GameAnoncementsWithChannel";
    public static String ConfigSync="/api/Config/Sync";
    public static String getActivitiesWithChannel="/api/Activity/GetActivitiesWithChannel";
    public static String feedback="/api/Feedback/Submit";
    public static String RedeemConsume="/api/Redeem/Consume";
    public static String RedeemUserConsume="/api/Redeem/UserConsume";
    public static String GetCopyConfig="/api/CopyConfig/GetCopyConfig";
    public static String DedeemConsume="/api/Dedeem/Consume";
    /**
     * Ten consecutive paths under /api/User/, and UserLogin at the end shares the same prefix.
     */
    public static String UserGetUserRank="/api/User/GetUserRank";
    public static String UserLeaderboard="/api/User/Leaderboard";
    public static String UserSync="/api/User/Sync";
    public static String UserSyncStream="/api/User/SyncStream";
    public static String UserConsume="/api/User/Consume";
    public static String UserOrder="/api/User/Order";
    public static String UserQueryOrder="/api/User/QueryOrder";
    public static String UserUploadScore="/api/User/UploadScore";
    public static String UserHeartbeat="/api/User/Heartbeat";
    public static String UserResumepurchase="/api/User/Resumepurchase";
    /**
     * Two paths under /api/Channelpay/.
     */
    public static String ChannelpayOrder="/api/Channelpay/Order";
    public static String ChannelpayGetAppVersion="/api/Channelpay/GetAppVersion";
    public static String datareport="api/app/sourcedata/datareport";
    public static String GoodsList="/api/Goods/List";
    public static String GamekeyinfoUpload="/api/Gamekeyinfo/Upload";
    public static String UserLogin="/api/User/Login";



}

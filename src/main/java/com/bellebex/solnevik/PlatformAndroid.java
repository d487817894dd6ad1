/*
 * Connects the game's JavaScript layer to native login, payment and tracking services, and reports
 * results back through activity.getJsInterface(). QQLogin, weChatLogin and dyLogin each look up a
 * ShareSDK Platform and hand it to authorize. authorize clears any cached session, attaches a
 * listener and starts a fresh authorization. curPlat keeps the platform from the latest authorize
 * call so that quitGame can sign it out, while tryLastLogin reuses a stored session that is still
 * valid, found by the platform name saved after a successful login. pay sends a purchase through
 * ApiManager and, on success, consumes the order through GameChannelManager.
 */
package com.bellebex.solnevik;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.reyun.tracking.sdk.Tracking;
import com.solnevik.base.ApiManager;
import com.solnevik.base.callback.NetCallBack;
import com.solnevik.base.callback.PayCallBack;
import com.solnevik.cn.core.GameChannelManager;

import java.util.HashMap;

import org.json.JSONObject;

public class PlatformAndroid {

    /**
     * Owning activity, used to post login results to the UI thread and to reach the JS interface.
     */
    private MainActivity activity;
    private String uId;
    /**
     * Last platform passed to authorize; stays null until a login is attempted.
     */
    private Platform curPlat;

    /**
     * Initializes the channel manager and reports the privacy-policy grant as accepted to MobSDK,
     * so both happen before any login method below can run.
     */
    public PlatformAndroid(MainActivity activity){
        this.activity = activity;
        GameChannelManager.getSingleton(activity).initActivity();
        MobSDK.submitPolicyGrantResult(true,null);
    }

    public void QQLogin(){
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        // ShareSDK is given the activity before authorize so the platform's authorization screen
        // can be started from it.
        ShareSDK.setActivity(activity);
        authorize(plat);
    }

    public void weChatLogin(){
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setActivity(activity);
        authorize(plat);
    }

    public void dyLogin(){
        //抖音
        Platform plat = ShareSDK.getPlatform(Douyin.NAME);
        ShareSDK.setActivity(activity);
        authorize(plat);
    }

    /**
     * lastPlatName is expected to be a name stored earlier through setLastLoginPlat; success needs
     * both a valid session and a stored user id, otherwise lastLoginFail is sent.
     */
    public void tryLastLogin(String lastPlatName){
        Platform lastPlat = ShareSDK.getPlatform(lastPlatName);
        if(lastPlat.isAuthValid()){
            String uid = lastPlat.getDb().getUserId();
            activity.runOnUiThread(()->{
                if(uid != null){
                    activity.getJsInterface().platformLoginSuccess(uid);
                }else{
                    activity.getJsInterface().lastLoginFail();
                }
            });
        }else{
            activity.runOnUiThread(()->{
                activity.getJsInterface().lastLoginFail();
            });
        }
    }

    /**
     * A null platform returns without any JS callback.
     */
    private void authorize(Platform plat){
        if (plat == null) {
            return;
        };
        curPlat = plat;
        plat.isClientValid();

        // Removing an existing account forces a new authorization, so the listener below always
        // reports the outcome of a fresh login rather than one reused from a cached session.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                activity.runOnUiThread(()->{
                    // The user id is read from the platform's local store after completion; a null
                    // id is treated as a failed login.
                    String uid = plat.getDb().getUserId();
                    if(uid != null){
                        //通知js
                        activity.getJsInterface().platformLoginSuccess(uid);
                        // Saves the platform name so a later tryLastLogin can restore this
                        // session.
                        activity.getJsInterface().setLastLoginPlat(plat.getName());
                    }else{
                        activity.getJsInterface().solneVikLoginFail();
                    }
                });
            }
            // Errors and cancellations both end in the same solneVikLoginFail callback.
            public void onError(Platform platform, int action, Throwable t) {
                activity.runOnUiThread(()->{
                    activity.getJsInterface().solneVikLoginFail();
                });
            }
            public void onCancel(Platform platform, int action) {
                activity.runOnUiThread(()->{
                    activity.getJsInterface().solneVikLoginFail();
                });
            }
        });
        plat.SSOSetting(false);
        plat.authorize();
    }

    private void loginPlatform(){

    }

    /**
     * The chain is sequential: ApiManager.Login runs only after GetMarkIdByOs succeeds. Each
     * outcome is only printed and nothing is sent to the JS layer.
     */
    public void startLogin(){
        ApiManager.GetMarkIdByOs(new NetCallBack() {
            @Override
            public void success(String message) {
                System.out.println("loft登录成功");
                ApiManager.Login(new NetCallBack() {
                    @Override
                    public void success(String message) {
                        System.out.println("loft登录成功");
                    }

                    @Override
                    public void failed(String error) {
                        System.out.println("loft登录失败");

                    }
                });
            }

            @Override
            public void failed(String error) {
                System.out.println("loft登录失败");

            }
        });
        // Runs right after the request is queued, before either callback fires.
        System.out.println("调用sdk初始化方法");
    }
    public void switchAccount(){
        System.out.println("请求平台切换账号");
    }

    /**
     * Two callbacks are passed. The NetCallBack ignores its result, and the PayCallBack alone
     * decides whether the JS layer receives paySuccess or payFail.
     */
    public void pay(String skuId,String productName,int count,String eventData){
        GameChannelManager.getSingleton(this.activity);
        ApiManager.channelPayOrder(skuId, productName, count, eventData, new NetCallBack() {
            @Override
            public void success(String message) {

            }

            @Override
            public void failed(String error) {

            }
        }, new PayCallBack() {
            @Override
            public void success(String order) {
                System.out.println("充值支付成功");
                activity.getJsInterface().paySuccess();

                // order must be JSON with goodsId and orderId. Bad JSON or a missing key is caught
                // and printed, and consume is then skipped even though paySuccess has already been
                // sent.
                try{
                    JSONObject payJson = new JSONObject(order);
                    String googleId = payJson.getString("goodsId");
                    String orderId = payJson.getString("orderId");
                    consume(googleId,orderId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String error) {
                System.out.println("充值支付失败");
                activity.getJsInterface().payFail();
            }
        });
    }

    /**
     * Hands the purchase to the channel manager to be consumed; the result in either callback is
     * ignored.
     */
    private void consume(String googleId, String orderId){
        GameChannelManager.getSingleton(this.activity).Consume(googleId, orderId, new NetCallBack() {
            @Override
            public void success(String message) {

            }

            @Override
            public void failed(String error) {

            }
        });
    }

    //Tracking 计费统计接口
    public void trackingSetPayment(String transactionId,String paymentType,String currencyType,float currencyAmount){
        // Forwards the arguments unchanged to Tracking.setPayment.
        Tracking.setPayment(transactionId,paymentType,currencyType,currencyAmount);
    }

    public void showPlatformSign(){
        System.out.println("显示渠道浮标");
    }

    /**
     * Signs out only curPlat. A session restored by tryLastLogin does not set curPlat, so it is
     * not removed here.
     */
    public void quitGame(){
        System.out.println("用户选择退出游戏");
        if(curPlat != null && curPlat.isAuthValid()){
            curPlat.removeAccount(true);
        }
    }

    public void reportUserData(String dataType, String roleID, String roleName, String roleLevel, String serverID, int serverCoin, String serverName){
    }
}

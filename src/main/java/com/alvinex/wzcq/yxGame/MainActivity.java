/*
 * Connects the game's shared activity base to the YxSdk client: each Android lifecycle, result,
 * permission and focus event goes to the base class first and then to the SDK singleton. Game
 * requests for login, account switch, role-data sync, payment and exit arrive through the
 * overridden base methods and become SDK calls. Role data and orders arrive as JSON strings and
 * are parsed into an SDK map or order object. Results come back asynchronously through the one
 * listener registered in initOnCreate, which turns login and switch results into JSON for
 * sendLoginCallback, logout events into sendLogoutCallback, and init or pay outcomes into toasts.
 */
package com.alvinex.wzcq.yxGame;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.interf.YxSdkEventListener;
import im.yixin.sdk.services.bean.CreatOrderInfo;
import im.yixin.sdk.services.bean.YxLoginErrorMsg;
import im.yixin.sdk.services.bean.YxLogincallBack;
import im.yixin.sdk.services.bean.YxOrderInfo;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.services.bean.YxPaySuccessInfo;

import java.util.HashMap;

import my.alvinex.common.MainActivityBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MainActivityBase{

    /**
     * Holds this activity once initOnCreate has run; it is null before that.
     */
    public Context mContext;

    /**
     * Registers the activity with the SDK, then calls init with mSDKEventListener. That field is
     * set by its initializer while the activity is constructed, so it is already non-null here.
     * Every later SDK result (login, switch, logout, exit, pay) is delivered through it.
     */
    @Override
    public void initOnCreate() {
        mContext = this;

        YxSdk.getInstance().onCreate(this);

        YxSdk.getInstance().init(this, mSDKEventListener);
    }

    /**
     * Each lifecycle override below runs the base-class behaviour first and then forwards the same
     * event to the SDK singleton, so the SDK sees events in the platform's order.
     */
    @Override
    public void onStart() {
        super.onStart();
        YxSdk.getInstance().onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        YxSdk.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        YxSdk.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        YxSdk.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YxSdk.getInstance().onDestroy(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        YxSdk.getInstance().onRestart(this);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YxSdk.getInstance().onNewIntent(this, intent);
    }

    /**
     * All request codes are passed through unfiltered, so the SDK also receives results that
     * belong to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YxSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YxSdk.getInstance().onBackPressed(this);
    }

    /**
     * Permission results are likewise forwarded whole, whichever side made the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YxSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        YxSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Only starts the SDK login and returns at once; the user ID and token reach the game later
     * through onLoginSuccess.
     */
    @Override
    public void login() {

        YxSdk.getInstance().doLogin(this);

    }

    /**
     * Reports a logout to the game with an empty payload and makes no SDK call.
     */
    @Override
    public void logoutAccount(){
        sendLogoutCallback("");
    }

    @Override
    public void login(String params) {

    }

    /**
     * The new account arrives through onSwitchAccountSuccess and is reported to the game the same
     * way as a fresh login.
     */
    @Override
    public void changeAccount() {

        YxSdk.getInstance().switchAccount(this);
    }

    /**
     * Parses a JSON string of role data and, for dataType 2 to 5, pushes five role fields to the
     * SDK through syncInfo. If params is not valid JSON, the method logs the parse error and
     * returns without syncing.
     */
    @Override
    public void submitExtendData(String params) {

        // Defaults used when a key is absent or unreadable: empty strings for userID and roleID,
        // null for other strings, and 0 for numbers.
        JSONObject data = null;
        String userID = "";
        String roleID = "";
        String roleName = null;
        String roleLevel = null;
        int serverID = 0;
        String serverName = null;
        int moneyNum = 0;
        int vipLevel = 0;
        int vipExp = 0;
        String token = null;
        long createRoleTime = 0;
        long updateRoleTime = 0;
        String gangLevel = null;
        String gangID = null;
        String gangName = null;
        String gangLeaderName = null;
        int rolePower = 0;
        int professionID = 0;
        String professionName = null;
        String professionRoleID = null;
        String professionRoleName = null;
        String gender = null;
        String friendList = null;
        String extToken = null;
        String loginExt = null;
        String loginTime = null;
        int money = 0;
        int dataType = 0;

        try {
            data = new JSONObject(params);
        } catch (JSONException e) {
            Log.e("Android","数据上报异常  ----- " +e.getMessage());
            return;
        }
        // each field is read on its own, so one bad value keeps its default and the rest are still read
        try {
            if (data.has("dataType")) {
                dataType = data.getInt("dataType");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("userID")) {
                userID = data.getString("userID");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("roleID")) {
                roleID = data.getString("roleID");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("roleName")) {
                roleName = data.getString("roleName");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("roleLevel")) {
                roleLevel = data.getString("roleLevel");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("serverID")) {
                serverID = data.getInt("serverID");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("serverName")) {
                serverName = data.getString("serverName");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("moneyNum")) {
                moneyNum = data.getInt("moneyNum");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("vipLevel")) {
                vipLevel = data.getInt("vipLevel");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("vipExp")) {
                vipExp = data.getInt("vipExp");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("token")) {
                token = data.getString("token");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("createRoleTime")) {
                createRoleTime = data.getLong("createRoleTime");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("updateRoleTime")) {
                updateRoleTime = data.getLong("updateRoleTime");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("gangLevel")) {
                gangLevel = data.getString("gangLevel");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("gangID")) {
                gangID = data.getString("gangID");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("gangName")) {
                gangName = data.getString("gangName");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("gangLeaderName")) {
                gangLeaderName = data.getString("gangLeaderName");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("rolePower")) {
                rolePower = data.getInt("rolePower");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("professionID")) {
                professionID = data.getInt("professionID");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("profession")) {
                professionName = data.getString("profession");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("professionRoleID")) {
                professionRoleID = data.getString("professionRoleID");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("professionRoleName")) {
                professionRoleName = data.getString("professionRoleName");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("gender")) {
                gender = data.getString("gender");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("friendList")) {
                friendList = data.getString("friendList");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("extToken")) {
                extToken = data.getString("extToken");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("loginExt")) {
                loginExt = data.getString("loginExt");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("loginTime")) {
                loginTime = data.getString("loginTime");
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("money")) {
                money = data.getInt("money");
            }
        } catch (Exception e) {
        }
        // Maps dataType 1 to 5 onto the SDK sub type 0 to 4. For example, dataType 3 gives
        // sub_type 2. Any other value, including a missing dataType, leaves 0.
        int sub_type = 0;
        switch (dataType){

            case 1:{
                sub_type = 0;
                break;
            }
            case 2:{
                sub_type = 1;
                break;
            }
            case 3:{
                sub_type = 2;
                break;
            }
            case 4:{
                sub_type = 3;
                break;
            }
            case 5:{
                sub_type = 4;
                break;
            }
        }

        // Sub type 0 covers both dataType 1 and unknown types, so dataType 1 is dropped here just
        // as dataType 0 or 9 would be.
        if(sub_type==0){
            return;
        }
        // Absent roleLevel, roleName or serverName are stored as null values, which HashMap
        // allows. serverID is turned into a string, so a missing serverID is sent as "0".
        // experience and attach are always empty strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("level",roleLevel);
        map.put("roleName",roleName);
        map.put("roleId",roleID);
        map.put("serverName",serverName);
        map.put("serverId",serverID+"");
        map.put("experience","");
        map.put("attach","");
        YxSdk.getInstance().syncInfo(map,sub_type);
    }




    /**
     * Parses a JSON order, copies selected fields into a YxOrderInfo and opens the SDK payment
     * screen. The outcome is only shown as a toast by the listener and is not passed back to the
     * game from this class.
     */
    @Override
    public void pay(String params) {
        YxOrderInfo orderInfo = new YxOrderInfo();
        JSONObject data = null;
        String appUserId = null;
        String gameRoleId = null;
        String appUserName = null;
        String notifyUri = null;
        String amount = null;
        String appExt1 = null;
        String appExt2 = null;
        String appName = null;
        String appOrderId = null;
        String productId = null;
        String sid = null;
        String serverName = null;

        String product_name = null;
        String product_desc = null;
        String vipLevel = null;
        String roleLevel = null;
        String gangName = null;
        long createTime = 0;
        String balance = null;
        String sign = null;
        String extToken = null;

        // All pay fields are read in one try, so the first read that throws drops the whole pay.
        try {
            data = new JSONObject(params);
            if (data.has("app_User_Id")){
                appUserId = data.getString("app_User_Id");
            }
            if (data.has("game_Role_Id")){
                gameRoleId = data.getString("game_Role_Id");
            }
            if (data.has("app_user_Name")){
                appUserName = data.getString("app_user_Name");
            }
            if (data.has("notify_Uri")){
                notifyUri = data.getString("notify_Uri");
            }
            if (data.has("amount")){
                amount = data.getString("amount");
            }

            if (data.has("app_Ext1")){
                appExt1 = data.getString("app_Ext1");
            }
            if (data.has("app_Ext2")){
                appExt2 = data.getString("app_Ext2");
            }
            if (data.has("app_name")){
                appName = data.getString("app_name");
            }
            if (data.has("app_order_Id")){
                appOrderId = data.getString("app_order_Id");
            }
            if (data.has("product_Id")){
                productId = data.getString("product_Id");
            }
            if (data.has("sid")){
                sid = data.getString("sid");
            }
            if (data.has("serverName")){
                serverName = data.getString("serverName");
            }

            if (data.has("product_name")){
                product_name = data.getString("product_name");
            }
            if (data.has("product_desc")){
                product_desc = data.getString("product_desc");
            }
            if (data.has("vipLevel")){
                vipLevel = data.getString("vipLevel");
            }
            if (data.has("roleLevel")){
                roleLevel = data.getString("roleLevel");
            }
            if (data.has("gangName")){
                gangName = data.getString("gangName");
            }
            // createTime is the only typed read in this block. A value such as "abc" makes getLong
            // throw JSONException, and no order is shown.
            if (data.has("createTime")){
                createTime = data.getLong("createTime");
            }
            if (data.has("balance")){
                balance = data.getString("balance");
            }
            if (data.has("sign")){
                sign = data.getString("sign");
            }
            if (data.has("extToken")){
                extToken = data.getString("extToken");
            }
        } catch (JSONException e) {
            Log.e("Android","支付数据异常  ----- " +e.getMessage());
            return;
        }
        // Any key missing from params leaves its setter argument null.
        orderInfo.setLevel(roleLevel);
        // app_order_Id fills both the CP order ID and the remark, so the SDK gets the game's order
        // ID twice.
        orderInfo.setCpOrderId(appOrderId);
        // The role name is taken from app_user_Name, not from a role-name key.
        orderInfo.setRoleName(appUserName);
        orderInfo.setRoleId(gameRoleId);
        orderInfo.setServerName(serverName);
        // The server ID comes from the sid key.
        orderInfo.setServerId(sid);
        orderInfo.setVip(vipLevel);
        // The price is passed on as the raw string from amount, with no numeric parsing or check.
        orderInfo.setPrice(amount);
        orderInfo.setGoodsName(product_name);
        orderInfo.setGoodsDes(product_desc);//商品描述
        orderInfo.setGoodsId(productId);//商品id
        orderInfo.setRemark(appOrderId);
        YxSdk.getInstance().showPay(this,orderInfo);
    }

    /**
     * Asks the SDK to exit. The SDK then answers through onExit, which ends the process, or
     * through onCancleExit, which does nothing.
     */
    @Override
    public void logout() {
        YxSdk.getInstance().exitLogin(this);
    }


    /**
     * Shared by login success and account-switch success. It wraps the SDK's user ID and token as
     * an object with keys "userid" and "Token" for sendLoginCallback. If building the JSON throws,
     * the exception is swallowed and the game gets no login callback.
     */
    private void onLoginCallBack(YxLogincallBack back){
        JSONObject data = new JSONObject();
        try{
            data.put("userid",back.userId);
            data.put("Token",back.token);

            sendLoginCallback(data.toString());
        }catch (Exception e){

        }
    }

    /**
     * Listener handed to init in initOnCreate; its callbacks carry SDK results back into this
     * activity and on to the game.
     */
    public YxSdkEventListener mSDKEventListener = new YxSdkEventListener() {

        @Override
        public void onInitSuccess(String s) {

        }

        @Override
        public void onInitFaild(String s) {
            // An init failure only shows a toast. The game is not told, and init is not retried.
            ToastUtils.show("初始化失败");
        }

        @Override
        public void onLoginSuccess(YxLogincallBack yxLogincallBack) {
            // The float view is shown only on a direct login success; onGameSwitchAccount removes
            // it, and the account-switch success path does not show it again.
            YxSdk.getInstance().showFloatView(MainActivity.this);
            onLoginCallBack(yxLogincallBack);
        }

        @Override
        public void onLoginFailed(YxLoginErrorMsg yxLoginErrorMsg) {
            // Only the SDK's error text is shown. No callback reaches the game, so its login state
            // stays as it was.
            ToastUtils.show(yxLoginErrorMsg.getErrorMsg());
        }

        @Override
        public void onSwitchAccountSuccess(YxLogincallBack yxLogincallBack) {
            onLoginCallBack(yxLogincallBack);
        }

        @Override
        public void onGameSwitchAccount() {
            // The game is told of the logout before the float view is removed.
            sendLogoutCallback("");

            YxSdk.getInstance().removeFloatView();
        }

        @Override
        public void onLogoutLogin() {
            // An SDK-side logout is reported to the game with the same empty payload as
            // logoutAccount.
            sendLogoutCallback("");
        }

        @Override
        public void onExit(String s) {
            // finish() only requests destruction, and System.exit(0) ends the process straight
            // after, so onDestroy and its SDK forwarding may not run.
            finish();
            System.exit(0);
        }

        @Override
        public void onCancleExit(String s) {

        }

        @Override
        public void onCreatedOrder(CreatOrderInfo yxOrderInfo) {

        }

        @Override
        public void onPaySuccessCallback(YxPaySuccessInfo yxPaySuccessInfo) {
            // Payment success and failure only show a toast. Neither result is passed to the game
            // here, and neither pay-info object is read.
            ToastUtils.show("支付成功");
        }

        @Override
        public void onPayFaildCallback(YxPayFaildInfo yxPayFaildInfo) {
            ToastUtils.show("支付失败");
        }
    };
}

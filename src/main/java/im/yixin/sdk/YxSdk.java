/*
 * Holds the one shared SDK state that connects a game to JoloSDK for login, payment and logout,
 * and reports every outcome to a YxSdkEventListener. init must run first: it stores the activity
 * and listener, reads game identifiers from an assets properties file and opens InitdataActivity;
 * initData starts JoloSDK with those identifiers. Login data reaches onActivityResult under
 * request 102, is stored in SessionUtils and synced; refreshUserInfo then delivers a callback on
 * the UI thread and restarts the heartbeat timer. Payment runs showPay, which validates the price
 * and builds an Order, then pay, which sends it for signing, then getEncrptStrSuccess, which calls
 * JoloSDK.startPay; the signed result is checked under request 103.
 */
package im.yixin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jolo.sdk.JoloSDK;

import im.yixin.sdk.base.utils.BigDecimalUtil;
import im.yixin.sdk.base.utils.FcmPayUtil;
import im.yixin.sdk.base.utils.HeartbeatTask;
import im.yixin.sdk.base.utils.PreferUtils;
import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.SyncGameData;
import im.yixin.sdk.base.utils.SystemUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.interf.YxSdkEventListener;
import im.yixin.sdk.jule.Order;
import im.yixin.sdk.jule.ResultOrder;
import im.yixin.sdk.jule.RsaSign;
import im.yixin.sdk.services.bean.FusionBean;
import im.yixin.sdk.services.bean.SignOrderBean;
import im.yixin.sdk.services.bean.YxLoginErrorMsg;
import im.yixin.sdk.services.bean.YxLogincallBack;
import im.yixin.sdk.services.bean.YxOrderInfo;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.services.bean.YxPaySuccessInfo;
import im.yixin.sdk.ui.activity.InitdataActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class YxSdk {

    private String TAG = YxSdk.class.getSimpleName();
    /**
     * Created lazily by getInstance, so every caller shares the same fields, and state such as
     * order and logincallBack carries over between calls.
     */
    private static YxSdk instance;
    /**
     * A completed login not yet delivered to the game; it is cleared to null as soon as it is
     * handed to onLoginSuccess, so doLogin uses a non-null value as a ready result.
     */
    private YxLogincallBack logincallBack;
    private YxSdkEventListener sdkEventListener;
    /**
     * Timer and timerTask are created together by scheduleTimeout and released together by
     * outTimeout, which acts only when both are non-null.
     */
    private Timer timer = null;
    // 心跳间隔(五分钟)
    private static final long HEARTBEAT_PERIOD = 5 * 60 * 1000;
    private TimerTask timerTask;
    /**
     * Activity stored by init and returned by getContext; the JoloSDK calls and runOnUiThread use
     * it, so they need init to have run.
     */
    public Activity context;

    /**
     * These are read from assets/yx_game_info.properties in init; each stays null if its key is
     * absent from the file.
     */
    private String gameName;
    private String thirdGameId;
    private String thirdKey;
    private String yxGameId;
    private String yxGameKey;
    private String thirdType;
    private String isLandScape;

    /**
     * Set to true only by request 1000 returning RESULT_OK in onActivityResult; showFloatView only
     * logs it.
     */
    private boolean initSuccess = false;

    private Gson mGson;

    /**
     * Private, so instances come only from getInstance; one Gson is reused to serialise objects
     * for logging.
     */
    private YxSdk() {
        mGson = new Gson();
    }

    //单例对象
    public static YxSdk getInstance() {
        if (instance == null) {
            instance = new YxSdk();
        }
        return instance;
    }

    public YxSdkEventListener getSdkEventListener() {
        return this.sdkEventListener;
    }

    /**
     * Runs HeartbeatTask at once (delay 0) and then every HEARTBEAT_PERIOD, which is 5 * 60 * 1000
     * = 300000 ms. It replaces timer and timerTask without cancelling earlier ones, so outTimeout
     * runs before it, as the login runnable does.
     */
    public void scheduleTimeout() {
        //间隔执行
        timer = new Timer();
        timerTask = new HeartbeatTask();
        timer.schedule(timerTask, 0, HEARTBEAT_PERIOD);
    }

    // 登录成功,同步信息管接口成功后,调用登录回调
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, String.format("sdk 登陆回调 logincallBack = %s", mGson.toJson(logincallBack)));
            outTimeout();
            scheduleTimeout();
            if (isSwitch) {
                sdkEventListener.onLogoutLogin();
            } else {
                sdkEventListener.onLoginSuccess(logincallBack);
                logincallBack = null;
            }
        }
    };
    /**
     * When true, runnable reports onLogoutLogin instead of a login success and leaves
     * logincallBack set.
     */
    private boolean isSwitch = false;

    /**
     * Cancels the Timer, purges its queue, cancels the task and nulls both, so the next
     * scheduleTimeout starts from nothing; it does nothing when either is null.
     */
    public void outTimeout() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Sends the session, third-party user id, game ids, device info, isNew and pwd to
     * mix/userInfoV2, with the current time in milliseconds as a string. SessionUtils must already
     * hold the session and user id; onActivityResult request 102 stores them just before calling
     * this.
     */
    private void saveToken(String isNew, String pwd) {
        ProxyUtils.getHttpProxy().userInfoV2(this, "mix/userInfoV2", SessionUtils.getSession(), "", thirdType, yxGameId, thirdGameId, SystemUtils.getDeviceInfo(), SessionUtils.getThirdUserId(), isNew, pwd, String.valueOf(System.currentTimeMillis()));
    }


    /**
     * Acts only on code "1"; any other code returns without calling the listener. The callback
     * gets body.getData() twice, then thirdType and session joined by an underscore (thirdType "x"
     * and session "abc" give "x_abc"), then proveStatus 1 as the authenticated flag.
     * getRealNameInfo() is dereferenced, so a success body must carry real-name info.
     */
    public void refreshUserInfo(FusionBean body) {
        Log.d(TAG, String.format("易信同步信息成功 result = %s", mGson.toJson(body)));

        if ("1".equals(body.getCode())) {
            YxLogincallBack callback = new YxLogincallBack(body.getData(), body.getData(), String.format("%s_%s", thirdType, SessionUtils.getSession()), (body.getRealNameInfo().getProveStatus() == 1), SessionUtils.getBirthday(), body.getRealNameInfo().getAge());
            Log.d(TAG, String.format("登陆回调 callback = %s", mGson.toJson(callback)));
            // An authenticated user is stored and delivered on the UI thread; otherwise
            // JoloSDK.logoff is called on the stored activity and no login callback fires.
            if (callback.isAuthenticated()) {
                this.logincallBack = callback;
                context.runOnUiThread(runnable);
            } else {//实名制
                JoloSDK.logoff(getContext());
            }
        }
    }

    /**
     * Wraps the code and message in YxLoginErrorMsg for onLoginFailed, so the listener set by init
     * must exist.
     */
    public void errorUserinfo(Integer errCode, String errMsg) {
        Log.d(TAG, String.format("易信同步信息失败 msg = %s", errMsg));
        sdkEventListener.onLoginFailed(new YxLoginErrorMsg(errCode, errMsg));
    }

    /**
     * 直接访问登录接口，不用等待sdk初始化登录
     *
     */
    public void autoLogin(Activity context) {
        Log.d(TAG, "autoLogin() called with: context = [" + context + "]");
        doLogin(context);
    }

    /**
     * 角色同步信息
     *
     * @param map
     * @param type
     */
    public void syncInfo(Map<String, String> map, int type) {
        Log.d(TAG, "syncInfo() called with: map = [" + map + "], type = [" + type + "]");
        try {
            // Uses the activity stored by init, not a parameter; any exception from SyncGameData
            // is logged and swallowed, so the game gets no failure signal.
            new SyncGameData(map).syncGameData(context, yxGameId, thirdType, type);
        } catch (Exception e) {
            // getMessage() can return null; appending "" keeps a null out of the Log.e message
            // argument.
            Log.e(TAG, e.getMessage() + "");
        }
    }


    /**
     * 初始化
     *
     * @param activity
     * @param yxSdkEventlisten
     */
    public void init(final Activity activity, final YxSdkEventListener yxSdkEventlisten) {
        // Delegates with isLogDebug set to false.
        init(activity, yxSdkEventlisten, false);
    }

    /**
     * @param activity
     * @param yxSdkEventlisten
     * @param isLogDebug
     */
    public void init(final Activity activity, final YxSdkEventListener yxSdkEventlisten, boolean isLogDebug) {
        Log.d(TAG, "init() called with: context = [" + activity + "], sdkEventListener = [" + yxSdkEventlisten + "]");
        onCreate(activity);
        //初始化ToastUtils
        ToastUtils.init(activity);

        this.context = activity;

        PreferUtils.openFile(this.context);
        ToastUtils.init(this.context);
        // The listener is stored before the properties are read, so it is set even if reading the
        // file fails.
        this.sdkEventListener = yxSdkEventlisten;
        // try-with-resources closes the asset stream; the reader decodes UTF-8 so that non-ASCII
        // values such as gameName load correctly.
        try (InputStream in = activity.getApplicationContext().getAssets().open("yx_game_info.properties")) {
            Properties props = new Properties();
            InputStreamReader inputStreamReader = new InputStreamReader(in, "utf-8");
            props.load(inputStreamReader);
            this.gameName = props.getProperty("gameName");
            this.thirdGameId = props.getProperty("thirdGameId");
            this.thirdKey = props.getProperty("thirdKey");
            this.thirdType = props.getProperty("thirdType");
            this.yxGameId = props.getProperty("yxGameId");
            this.yxGameKey = props.getProperty("yxGameKey");
            this.isLandScape = props.getProperty("isLandScape");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("assets:yx_game_info.properties配置文件出错");
            return;
        }
        activity.startActivity(new Intent(activity, InitdataActivity.class));

    }

    public void initData(final Activity activity) {
        // Runs JoloSDK.initJoloSDK on the UI thread with thirdGameId from init, passing the stored
        // context rather than the activity argument, so init must have loaded the properties
        // first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JoloSDK.initJoloSDK(getContext(), thirdGameId, null );

            }
        });
    }

    /**
     * 登录
     *
     */
    public void doLogin(Activity activity) {
        Log.d(TAG, String.format("sdk 登陆方法执行 context = %s", activity));
        // A login that finished but was not yet delivered is handed over at once and cleared;
        // otherwise JoloSDK.login starts a new login, whose user data onActivityResult handles
        // under request code 102.
        if (logincallBack == null) {
            JoloSDK.login(getContext());
        } else {
            sdkEventListener.onLoginSuccess(logincallBack);
            logincallBack = null;
        }
    }

    /**
     * 支付
     *
     */
    public void showPay(Activity activity, String goodsName, String goodsDes, String price, String serverId, String roleId, String ext, String cpOrderId) {
        // Role and server names come from SessionUtils, not from the caller, and the caller's ext
        // becomes the order remark.
        YxOrderInfo yxOrderInfo = new YxOrderInfo();
        yxOrderInfo.setCpOrderId(cpOrderId);
        yxOrderInfo.setGoodsName(goodsName);
        yxOrderInfo.setGoodsDes(goodsDes);
        yxOrderInfo.setPrice(price);
        yxOrderInfo.setServerId(serverId);
        yxOrderInfo.setRoleId(roleId);
        yxOrderInfo.setRoleName(SessionUtils.getRoleName());
        yxOrderInfo.setServerName(SessionUtils.getServiceName());
        yxOrderInfo.setRemark(ext);
        showPay(activity, yxOrderInfo);
    }

    /**
     * Both hold the last showPay: pay and getEncrptStrSuccess read order, and request 103 in
     * onActivityResult reads yxOrderInfo, so a second showPay before the first result replaces
     * both.
     */
    private Order order;
    private YxOrderInfo yxOrderInfo;

    public void showPay(Activity activity, YxOrderInfo orderInfo) {
        Log.d(TAG, String.format("sdk 支付调用 orderInfo = %s", mGson.toJson(orderInfo)));
        this.yxOrderInfo = orderInfo;

        // The game's order id gets yxGameId as a suffix, e.g. "A1" and "9" give "A1_9"; this
        // becomes the Order's gameOrderid.
        String cpOrderId = String.format("%s_%s", orderInfo.getCpOrderId(), yxGameId);
        double amount = 0.0;
        try {
            // Converts the price to fen, e.g. "6.00" gives 600.0; if mul throws, amount stays 0.0
            // and the check below rejects it.
            amount = BigDecimalUtil.mul(orderInfo.getPrice(), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 金额以分为单位，必须为非零整数
        if (amount == 0 || (int) amount != amount) {
            sdkEventListener.onPayFaildCallback(new YxPayFaildInfo("-1", "支付价格异常"));
            return;
        }
        order = new Order();
        // Amount is sent as an integer string, e.g. 600.0 becomes "600".
        order.setAmount(String.valueOf((int) amount));
        order.setGameCode(thirdGameId);
        order.setGameName(gameName);
        order.setGameOrderid(cpOrderId);
        order.setNotifyUrl("http://api.pay-gateway.example/api/mix/syntonyOrder/jule");
        order.setProductDes(orderInfo.getGoodsDes());
        order.setProductID(orderInfo.getGoodsId());
        order.setProductName(orderInfo.getGoodsName());
        order.setSession(SessionUtils.getSession());
        order.setUsercode(SessionUtils.getThirdUserId());

        // Payment is not started here; pay later sends this stored order for signing.
        FcmPayUtil fcmPayUtil = new FcmPayUtil(activity, orderInfo, yxGameId, thirdType, thirdGameId);
        fcmPayUtil.checkFcm();
    }

    public void pay(Activity activity) {
        // Needs a prior showPay, since it reads order; the order JSON is sent to be signed.
        String orderStr = order.toJsonOrder();
        Log.d(TAG, "pay-->> order = " + orderStr);
        getSignedOrderStr(orderStr);
    }

    /**
     * 获取上下文的实例
     *
     */
    public Activity getContext() {
        return context;
    }

    /**
     * 显示浮动窗口 在onResume生命周期调用
     *
     */
    public void showFloatView(Activity activity) {
        Log.d(TAG, String.format("showFloatView() called with: isInitSuccess = %s", initSuccess));
    }

    /**
     * 切换账号
     *
     */
    public void switchAccount(Activity activity) {
        Log.d(TAG, "switchAccount() called with: context = [" + activity + "]");
        // Only calls JoloSDK.logout; no listener callback is made from this method.
        JoloSDK.logout(activity);
    }

    /**
     * 移除浮动窗口 在onStop生命周期调用
     *
     */
    public void removeFloatView() {
        Log.d(TAG, "removeFloatView() called");
    }

    /**
     * 退出游戏
     *
     */
    public void exitLogin(Activity activity) {
        Log.d(TAG, "exitLogin CALL");
    }

    /**
     * 注销
     *
     */
    public void logoutLogin() {
        Log.d(TAG, "logoutLogin CALL");
        // Same call as switchAccount, but on the activity stored by init instead of an argument.
        JoloSDK.logout(getContext());
    }


    /**
     * The lifecycle hooks only log, except onResume and onStop, which call showFloatView and
     * removeFloatView, and those only log as well.
     */
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate() called with: context = [" + activity + "]");
    }


    public void onResume(Activity activity) {
        showFloatView(activity);
        Log.d(TAG, "onResume() called with: context = [" + activity + "]");
    }


    public void onPause(Activity activity) {
        Log.d(TAG, "onPause() called with: context = [" + activity + "]");
    }


    public void onStart(Activity activity) {
        Log.d(TAG, "onStart() called with: context = [" + activity + "]");
    }


    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart() called with: context = [" + activity + "]");
    }


    public void onStop(Activity activity) {
        Log.d(TAG, "onStop() called with: context = [" + activity + "]");
        removeFloatView();
    }


    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy() called with: context = [" + activity + "]");
    }


    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent() called with: context = [" + activity + "], intent = [" + intent + "]");
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: context = [" + activity + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Every handled request needs RESULT_OK and non-null data; otherwise only cancelled
        // payments (103) and failed initialisation (1000) are reported.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 103:
                    String resultOrder = data.getStringExtra("pay_resp_order");
                    String resultSign = data.getStringExtra("pay_resp_sign");
                    Log.i(TAG, "resultOrder = " + resultOrder);
                    Log.i(TAG, "resultSign = " + resultSign);
                    // Checks the returned order string against its signature with the embedded RSA
                    // public key; only a passing check is reported as success.
                    boolean signCheck = RsaSign.doCheck(resultOrder, resultSign, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbRLzWfCD4pQb1mjeGLy6gw+AfOKZ1dpNbMUyZml+p3stTSdTyHHpkuPPsaOqsT9gFDSmXz5KRBt4w6KCeLj/R61KA5rmMJipDnSJV19kld0z6NW47kiEQHslaalDBCST94TUIcCzjhaiG3yTChDCTFo3v47qyt6j3YvVpih8UNQIDAQAB");
                    if (signCheck) {
                        // The order id comes from the parsed result; role, goods and remark come
                        // from the stored yxOrderInfo, and fall back to "默认" when no showPay has
                        // run in this process.
                        ResultOrder order = new ResultOrder(resultOrder);
                        Log.d(TAG, "支付成功-->>order " + mGson.toJson(order));
                        String roleName = "默认", goodsName = "默认", goodsDes = "默认", remark = "默认";
                        if (yxOrderInfo != null) {
                            roleName = yxOrderInfo.getRoleName();
                            goodsName = yxOrderInfo.getGoodsName();
                            goodsDes = yxOrderInfo.getGoodsDes();
                            remark = yxOrderInfo.getRemark();
                        }
                        sdkEventListener.onPaySuccessCallback(new YxPaySuccessInfo(order.getGameOrderID(), roleName, "默认", goodsName, goodsDes, remark));
                    } else {
                        ResultOrder order = new ResultOrder(resultOrder);
                        Log.d(TAG, "-->>order " + mGson.toJson(order));
                        Log.d(TAG, String.format("SDK 支付失败 code = %s, msg = %s, cpOrderId = %s", -1, "支付结果签名校验失败", order.getGameOrderID()));
                        sdkEventListener.onPayFaildCallback(new YxPayFaildInfo("-1", "支付结果签名校验失败"));
                    }
                    break;
                case 102:
                    data.getStringExtra("user_name");
                    String userId = data.getStringExtra("user_id");
                    String accessToken = data.getStringExtra("user_session");

                    String account_sign = data.getStringExtra("game_signature");
                    String signatureString = data.getStringExtra("signature_string");

                    data.getIntExtra("realname_type", 3);
                    data.getStringExtra("user_information_birth");
                    data.getIntExtra("certificate_type", 1);

                    Log.i(TAG, "-->>account = " + signatureString);
                    Log.i(TAG, "-->>account_sign = " + account_sign);

                    // Stores user id and session before saveToken, which reads both back from
                    // SessionUtils; isNew "0" and an empty pwd are passed through.
                    SessionUtils.putThirdUserId(userId);
                    SessionUtils.putSession(accessToken);
                    saveToken("0", "");

                    break;
                case 109://退出
                    if (resultCode == Activity.RESULT_OK) {
                        this.sdkEventListener.onLogoutLogin();
                    }
                    break;
                case 1000://初始化
                    // Request 1000 with RESULT_OK and data always counts as success; a non-OK
                    // result or null data is reported by the branch at the end.
                    initSuccess = true;
                    Log.d(TAG, "sdk 初始化 " + initSuccess);
                    if (initSuccess) {
                        sdkEventListener.onInitSuccess("初始化成功");
                    } else {
                        sdkEventListener.onInitFaild("初始化失败");
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 103) {
            Log.d(TAG, "SDK 取消支付");
            sdkEventListener.onPayFaildCallback(new YxPayFaildInfo("-1", "取消支付"));
        } else if (requestCode == 1000) {//初始化
            Log.d(TAG, "sdk 初始化失败");
            // The listener may not be set yet at this point, so it is checked before use.
            if (sdkEventListener != null) {
                sdkEventListener.onInitFaild("初始化失败");
            }
        }
    }

    /**
     * activity back事件传递
     *
     */
    public void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed() called with: context = [" + activity + "]");
    }

    /**
     * activity的焦点改变的处理
     *
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    public void appOnCreate(Application app, Context base) {
        Log.d(TAG, "appOnCreate() called with: application = [" + app + "], context = [" + base + "]");

    }

    public void appAttachBaseContext(Context base) {
        Log.d(TAG, "appAttachBaseContext() called with: context = [" + base + "]");
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged() called with: application = [" + application + "], configuration = [" + newConfig + "]");
    }

    /**
     * 获取权限回调
     *
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult() called with: context = [" + activity + "] permissions=" + permissions);

    }


    //签名订单
    private void getSignedOrderStr(String order) {
        // Posts the order JSON to mix/jule/getEncrptStr through the HTTP proxy, passing this SDK
        // object along with the path.
        ProxyUtils.getHttpProxy().getEncrptStr(this, "mix/jule/getEncrptStr", order);
    }

    //签名订单成功
    private void getEncrptStrSuccess(SignOrderBean body) {

        // A null body or empty data goes to getEncrptStrFail with code -1 instead of starting
        // payment.
        if (null == body || TextUtils.isEmpty(body.getData())) {
            getEncrptStrFail(-1, "response不能为空");
            return;
        }
        //发起支付
        Log.d(TAG, "获取订单签名成功");
        // Serialises the stored order again instead of reusing the string sent for signing, so it
        // matches the signature only while order has not changed since pay.
        String orderStr = order.toJsonOrder();
        Log.d(TAG, "signed success-->> order = " + orderStr);
        Log.d(TAG, "-->> sign = " + body.getData());
        // Hands the order JSON and its signature to JoloSDK; onActivityResult handles payment
        // results under request 103.
        JoloSDK.startPay(context, orderStr, body.getData());
    }

    //签名订单失败
    private void getEncrptStrFail(Integer errCode, String errMsg) {
        Log.e(TAG, "获取订单签名失败, code=" + errCode + ",msg=" + errMsg);
        // The code is made into a string, e.g. -1 becomes "-1", for YxPayFaildInfo.
        sdkEventListener.onPayFaildCallback(new YxPayFaildInfo(errCode + "", errMsg));
    }


}

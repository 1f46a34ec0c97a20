/*
 * Declares the SDK's server calls. Each method is implemented at runtime by HttpProxyInvocation,
 * which posts the parameters as form fields and calls back by name. Every method takes the
 * callback object first and the URL path second. The remaining parameters are sent in order under
 * the names listed in arguments, so the two lists must match in length and order. Java parameter
 * names play no part: login's userName is sent as "username".
 */
package im.yixin.sdk.services.http;

import im.yixin.sdk.services.bean.AddSmallNumBean;
import im.yixin.sdk.services.bean.ConponInfo;
import im.yixin.sdk.services.bean.FusionBean;
import im.yixin.sdk.services.bean.InitBean;
import im.yixin.sdk.services.bean.LoginBean;
import im.yixin.sdk.services.bean.OrderInfoBean;
import im.yixin.sdk.services.bean.SignOrderBean;
import im.yixin.sdk.services.bean.SmsCaptchaBean;
import im.yixin.sdk.services.bean.SyncGameInfoBean;

/**
 * Errors go to showErrorMessage unless a method names its own error method, as sentSmsCaptcha,
 * getEncrptStr and userInfoV2 do. Values are Base64-encoded except in memRoleInfo, getEncrptStr
 * and userInfoV2, which set isBase64 to false. The refresh and error methods are called through
 * ReflectUtils on the first argument. The refresh method receives the parsed result with the
 * result class; the error method receives the code and message with Integer and String. Logging
 * masks only fields named pwd or token.
 */
public interface IHttpService {
    /**
     * 渠道初始化类型检测请求
     */
    @HttpRequest(arguments = {"appInfo", "appKey", "gameVersion", "gameVersionCode"}, resultClass = InitBean.class, refreshMethod = "refreshInit")
    void init(Object object, String method, String appInfo, String appKey, String gameVersion, String gameVersionCode);

    /**
     * 判断账号购买(注册)或手机号是否存在
     */
    @HttpRequest(arguments = {"appInfo", "userInfo", "timestamp"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshAccountOrPhoneExist")
    void accountOrPhoneExist(Object object, String method, String appInfo, String userInfo, long timestamp);

    /**
     * 登录
     */
    @HttpRequest(arguments = {"appInfo", "username", "pwd", "timestamp", "device", "imei", "from"}, resultClass = LoginBean.class, refreshMethod = "refreshLogin")
    void login(Object object, String method, String appInfo, String userName, String pwd, String timestamp, String device, String imei, String from);

    /**
     * 注册
     */
    @HttpRequest(arguments = {"appInfo", "mobile", "pwd", "smsCaptcha", "timestamp", "device", "imei", "from"}, resultClass = LoginBean.class, refreshMethod = "refreshRegist")
    void regist(Object object, String method, String appInfo, String mobile, String pwd, String smsCaptcha, String timestamp, String device, String imei, String from);

    /**
     * 使用用户名注册或者直接登录
     */
    @HttpRequest(arguments = {"appInfo", "userName", "pwd", "timestamp", "device", "imei", "from"}, resultClass = LoginBean.class, refreshMethod = "refreshRegistByUserName")
    void registByUserName(Object object, String method, String appInfo, String userName, String pwd, String timestamp, String device, String imei, String from);

    /**
     * 心跳
     */
    @HttpRequest(arguments = {"appInfo", "token", "timestamp"}, resultClass = LoginBean.class, refreshMethod = "refreshHeartbeat")
    void heartbeat(Object object, String method, String appInfo, String token, String timestamp);

    /**
     * 发送验证码短信
     */
    @HttpRequest(arguments = {"token", "mobile", "sentType"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshSentSmsCaptcha", errorMethod = "sentSmsCaptchaError")
    void sentSmsCaptcha(Object object, String method, String token, String mobile, String sentType);

    /**
     * 订单创建
     */
    @HttpRequest(arguments = {"token", "money", "payway", "from", "remark", "appInfo", "imei", "device", "gameRole", "gameArea", "productName", "productDesc", "cpOrderNo", "otherInfo"}, resultClass = OrderInfoBean.class, refreshMethod = "refreshRechargeOnlinePay")
    void createOrder(Object object, String method, String token, String money, String payway, String from, String remark, String appInfo, String imei, String device,
                     String gameRole, String gameArea, String productName, String productDesc, String cpOrderNo, String otherInfo);

    /**
     * 使用代金券支付回调结果
     */
    @HttpRequest(arguments = {"token", "orderId", "amount", "couponFaceValue", "timestamp"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshCompleteOrderDjq")
    void completeOrderDjq(Object object, String method, String token, String orderId, String amount, String couponFaceValue, String timestamp);

    /**
     * 使用券货币支付回调结果
     */
    @HttpRequest(arguments = {"token", "orderId", "amount", "ptbNum", "timestamp"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshCompleteOrderPtb")
    void completeOrderPtb(Object object, String method, String token, String orderId, String amount, String ptbNum, String timestamp);

    /**
     * 同步游戏信息
     */
    @HttpRequest(arguments = {"token", "level", "appInfo", "roleId", "roleName", "serverId", "serverName", "experience", "attach", "timestamp"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshSyncGameData")
    void syncGameData(Object object, String method, String token, String level, String appInfo, String roleId, String roleName, String serverId, String serverName, String experience, String attach, String timestamp);

    /**
     * 检查订单的支付结果
     */
    @HttpRequest(arguments = {"token", "cpOrderNo", "timestamp"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshIsPaySucess")
    void isPaySucess(Object object, String method, String token, String cpOrderNo, String timestamp);

    /**
     * 充值效验接口
     */
    @HttpRequest(arguments = {"token", "money", "from", "remark", "appInfo"}, resultClass = OrderInfoBean.class, refreshMethod = "refreshPayFcmCheck")
    void payFcmCheck(Object object, String method, String token, String money, String from, String remark, String appInfo);

    /**
     * 游戏玩家实名制校验接口
     */
    @HttpRequest(arguments = {"token", "realName", "cardId", "timestamp"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshRealName")
    void realName(Object object, String method, String token, String realName, String cardId, String timestamp);

    /**
     * 判断游戏玩家手机号是否存在
     */
    @HttpRequest(arguments = {"appInfo", "mobile", "timestamp"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshIsUserPhoneExist")
    void isUserPhoneExist(Object object, String method, String appInfo, String mobile, String timestamp);

    /**
     * 绑定或更新游戏玩家手机号
     */
    @HttpRequest(arguments = {"token", "mobile", "smsCaptcha", "flag", "pwd", "from", "device", "timestamp"}, resultClass = SmsCaptchaBean.class, refreshMethod = "refreshBindOrUpdateUserPhone")
    void bindOrUpdateUserPhone(Object object, String method, String token, String mobile, String smsCaptcha, String flag, String pwd, String from, String device, String timestamp);

    /**
     * 获取游戏玩家可使用的现金券列表
     */
    @HttpRequest(arguments = {"token", "timestamp", "appInfo", "money"}, resultClass = ConponInfo.class, refreshMethod = "refreshCashCouponList")
    void cashCouponList(Object object, String method, String token, String timestamp, String appInfo, String money);

    /**
     * 游戏退出上报
     */
    @HttpRequest(arguments = {"token", "from", "device", "imei", "timestamp"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshLoginOut")
    void loginOut(Object object, String method, String token, String from, String device, String imei, String timestamp);

    /**
     * 创建新的小号
     */
    @HttpRequest(arguments = {"token", "appInfo", "userName"}, resultClass = AddSmallNumBean.class, refreshMethod = "refreshAddAccount")
    void addAccount(Object object, String method, String token, String appInfo, String userName);

    /**
     * 上传玩家角色游戏角色数据
     */
    @HttpRequest(arguments = {"level", "roleId", "roleName", "serverId", "serverName", "experience", "attach", "jfGameId", "thirdType", "thirdMemId", "timestamp"}, resultClass = SyncGameInfoBean.class, refreshMethod = "refreshMemRoleInfo", isBase64 = false)
    void memRoleInfo(Object object, String method, String level, String roleId, String roleName, String serverId, String serverName, String experience, String attach, String jfGameId, String thirdType, String thirdMemId, String timestamp);

    /**
     * 支付签名接口
     */
    @HttpRequest(arguments = {"payContent"}, resultClass = SignOrderBean.class, refreshMethod = "getEncrptStrSuccess", errorMethod = "getEncrptStrFail", isBase64 = false)
    void getEncrptStr(Object object, String method, String payContent);

    /**
     * 支付宝支付订单
     */
    @HttpRequest(arguments = {"token", "orderId", "payMoney", "timestamp"}, resultClass = ZFBOrderResult.class, refreshMethod = "refreshZFBPayOrder")
    void zfbPayOrder(Object object, String method, String token, String orderId, String payMoney, String timestamp);

    /**
     * 获取订单显示的相关信息
     */
    @HttpRequest(arguments = {"cpOrderNo", "remarkInfo", "productName", "productDesc", "gameServerInfo", "roleName", "jfGameId", "thirdType", "tradeMoney", "thirdAppId", "memId", "timestamp"}, resultClass = FusionBean.class, refreshMethod = "refreshOrderInfo")
    void orderInfoV2(Object object, String method, String cpOrderNo, String remarkInfo, String productName, String productDesc,
                     String gameServerInfo, String roleName, String jfGameId, String thirdType, String tradeMoney, String thirdAppId, String memId, String timestamp);

    /**
     * 游戏玩家信息
     */
    @HttpRequest(arguments = {"token", "userName", "thirdType", "jfGameId", "gameId", "deviceInfo", "userId", "proveStatus", "userCardId", "timestamp"}, resultClass = FusionBean.class, refreshMethod = "refreshUserInfo", errorMethod = "errorUserinfo", isBase64 = false)
    void userInfoV2(Object object, String method, String token, String userName, String thirdType, String jfGameId, String gameId, String deviceInfo, String userId, String proveStatus, String userCardId, String timestamp);
}

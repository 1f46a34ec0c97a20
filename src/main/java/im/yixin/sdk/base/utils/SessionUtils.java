/*
 * Persists the user's session, profile, payment and configuration values through PreferUtils under
 * fixed string keys, with one put/get pair per value. Each getter supplies its own default for a
 * missing key, so a read never needs a prior write. Login state rests only on the "session" entry:
 * isLogin is true while that entry is non-empty, and clearSession blanks just that entry, leaving
 * every other stored value in place. String flags count as set only when they equal "1".
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * @描述: 保存会话信息的工具
 */
public class SessionUtils {

    private SessionUtils() {

    }

    /**
     * 记录用户账号
     */
    public static void putUserAccount(String account) {
        PreferUtils.put("userAccount", account);
    }

    public static String getUserAccount() {
        // Returns "" until an account has been stored.
        return PreferUtils.getString("userAccount", "");
    }

    /**
     * 记录用户手机号
     */
    public static void putMobile(String mobile) {
        PreferUtils.put("mobile", mobile);
    }

    public static String getMobile() {
        return PreferUtils.getString("mobile", "");
    }

    /**
     * 是否提示绑定手机号
     */
    public static void putBindMobileTip(boolean isOrNotTip) {
        // Stored under "isOrNotTip", the key getBindMobileTip reads. Writing false turns the tip
        // off; while the key is absent the default stays true.
        PreferUtils.put("isOrNotTip", isOrNotTip);
    }

    /**
     * 默认为true
     */
    public static boolean getBindMobileTip() {
        return PreferUtils.getBoolean("isOrNotTip", true);
    }

    /**
     * 保存登录密码
     */
    public static void putLoginPassword(String password) {
        // The string goes to PreferUtils exactly as received; this method applies no
        // transformation.
        PreferUtils.put("loginPassword", password);
    }

    public static String getLoginPassword() {
        return PreferUtils.getString("loginPassword", "");
    }

    /**
     * 保存认证标识
     */
    public static void putRealFlag(String realFlag) {
        PreferUtils.put("realFlag", realFlag);
    }

    public static boolean isRealFlag() {
        // Only an exact "1" counts as verified; "0", "" or any other value returns false.
        return TextUtils.equals(PreferUtils.getString("realFlag",""), "1");
    }

    /**
     * 开启自动登录(默认为true)
     */
    public static void putAutomaticLogin(boolean automaticLogin) {
        PreferUtils.put("automaticLogin", automaticLogin);
    }

    public static boolean getAutomaticLogin() {
        // With a default of true, automatic login stays on until false is explicitly stored.
        return PreferUtils.getBoolean("automaticLogin", true);
    }

    /**
     * 整个项目的通用session
     */
    public static void putSession(String session) {
        // Any non-empty value here makes isLogin return true.
        PreferUtils.put("session", session);
    }

    public static String getSession() {
        return PreferUtils.getString("session", "");
    }

    /**
     * 支付宝
     */
    public static void putAliPartner(String aliPartner) {
        PreferUtils.put("aliPartner", aliPartner);
    }

    public static String getAliPartner() {
        return PreferUtils.getString("aliPartner", "");
    }

    public static void putAliSeller(String aliSeller) {
        PreferUtils.put("aliSeller", aliSeller);
    }

    public static String getAliSeller() {
        return PreferUtils.getString("aliSeller", "");
    }

    /**
     * 支付宝商家私钥
     */
    public static void putAliRsaPrivate(String aliRsaPrivate) {
        PreferUtils.put("aliRsaPrivate", aliRsaPrivate);
    }

    public static String getAliRsaPrivate() {
        return PreferUtils.getString("aliRsaPrivate", "");
    }


    /**
     * 清除保存的session，相当于注销状态
     */
    public static void clearSession() {
        // Writes "" instead of removing the key; getSession returns "" either way, so isLogin
        // becomes false.
        PreferUtils.put("session", "");
    }

    /**
     * session不为空即代表已登录的状态
     */
    public static boolean isLogin() {
        // Relies on getSession returning "" for both a missing and a cleared session.
        return !TextUtils.equals(getSession(), "");
    }

    /**
     * 保存的渠道id
     */
    public static void putChannleId(String channleId) {
        // Stored under "channelId", the same key getChannelId reads.
        PreferUtils.put("channelId", channleId);
    }

    public static String getChannelId(Context context) {
        // The default argument is built on every call, so SystemUtils.getMetaData runs even when a
        // stored id exists. With meta-data "abc" and no stored id, the result is "abc_1_1".
        return PreferUtils.getString("channelId", String.format("%s_%s_%s", SystemUtils.getMetaData("YIXIN_APPID", context), "1","1"));
    }

    /**
     * 用户是否已设置支付密码
     */
    public static void putHasPayPwd(String hasPayPwd) {
        PreferUtils.put("hasPayPwd", hasPayPwd);
    }

    public static boolean getHasPayPwd() {
        // "1" gives true; a missing value defaults to "0", and any value other than "1" gives
        // false.
        return TextUtils.equals("1", PreferUtils.getString("hasPayPwd", "0"));
    }

    /**
     * 保存设备id
     */
    public static void putDeviceId(String deviceId) {
        PreferUtils.put("deviceId", deviceId);
    }

    public static String getDeviceId() {
        // Returns "1" when no device id has been stored.
        return PreferUtils.getString("deviceId", "1");
    }

    /**
     * 官方地址
     */
    public static void putOfficialUrl(String officialUrl){
        PreferUtils.put("officialUrl", officialUrl);
    }

    public static String getOfficialUrl(){
        // Returns the fixed default address until a value is stored.
        return PreferUtils.getString("officialUrl", "http://official.example/");
    }

    /**
     * app下载地址
     */
    public static void putAppDownloadUrl(String url) {
        PreferUtils.put("appDownloadUrl",url);
    }

    public static String getAppDownloadUrl(){
        return PreferUtils.getString("appDownloadUrl", "");
    }
    /**
     * 是否开启用户名密码注册
     */
    public static void putUsernameRegistFlag(boolean isEnabled) {
        PreferUtils.put("usernameRegistFlag", isEnabled);
    }

    public static boolean getUsernameRegistFlag() {
        // Defaults to false, so the option stays off until it is enabled.
        return PreferUtils.getBoolean("usernameRegistFlag", false);
    }

    /**
     * 广告图
     */
    public static void putAdImg(String adImg) {
        PreferUtils.put("adImg", adImg);
    }

    public static String getAdImg() {
        return PreferUtils.getString("adImg", "");
    }

    /**
     * 广告标记
     */
    public static void putAdFlag(String adFlag) {
        PreferUtils.put("adFlag", adFlag);
    }

    public static String getAdFlag() {
        return PreferUtils.getString("adFlag", "");
    }

    public static void putAdInfo(String adInfo) {
        PreferUtils.put("adInfo", adInfo);
    }

    public static String getAdInfo() {
        return PreferUtils.getString("adInfo", "");
    }
    /**
     * 是否已开启强制实名制
     */
    public static void putForceRealName(boolean forceRealName) {
        PreferUtils.put("forceRealName", forceRealName);
    }

    public static boolean getForceRealName() {
        // Defaults to false, so forced real-name mode is off until stored otherwise.
        return PreferUtils.getBoolean("forceRealName", false);
    }

    /**
     * 用户id
     */
    public static void putUserId(String userId) {
        PreferUtils.put("userId", userId);
    }

    public static String getUserId() {
        return PreferUtils.getString("userId", "");
    }

    /**
     * 第三方用户id
     */
    public static void putThirdUserId(String thirdUserId) {
        PreferUtils.put("thirdUserId", thirdUserId);
    }

    public static String getThirdUserId() {
        return PreferUtils.getString("thirdUserId", "");
    }

    /**
     * 保存用户年龄
     */
    public static void putAge(int age) {
        PreferUtils.put("age", age);
    }

    public static int getAge() {
        // Returns 0 when nothing is stored, so an age of 0 looks the same as an unset one.
        return PreferUtils.getInt("age", 0);
    }

    /**
     * 本次登录数据json字符串
     */
    public static void putLoginData(String loginData) {
        PreferUtils.put("loginData", loginData);
    }

    public static String getLoginData() {
        // Returns "" when no login data has been saved.
        return PreferUtils.getString("loginData", "");
    }

    public static void putBirthday(String birthday) {
        PreferUtils.put("birthday", birthday);
    }

    public static String getBirthday() {
        return PreferUtils.getString("birthday", "");
    }

    public static void putRealName(String realname) {
        PreferUtils.put("realName", realname);
    }

    public static String getRealName() {
        return PreferUtils.getString("realName", "");
    }

    public static void putServiceId(String serviceId) {
        PreferUtils.put("serviceId", serviceId);
    }

    public static String getServiceId() {
        return PreferUtils.getString("serviceId", "");
    }

    public static void putServiceName(String serviceName) {
        PreferUtils.put("serviceName", serviceName);
    }

    public static String getServiceName() {
        return PreferUtils.getString("serviceName", "");
    }

    public static void putRoleId(String roleId) {
        PreferUtils.put("roleId", roleId);
    }

    public static String getRoleId() {
        return PreferUtils.getString("roleId", "");
    }

    public static void putRoleName(String roleName) {
        PreferUtils.put("roleName", roleName);
    }

    public static String getRoleName() {
        return PreferUtils.getString("roleName", "");
    }

    public static void putLevel(String level) {
        PreferUtils.put("level", level);
    }

    public static String getLevel() {
        return PreferUtils.getString("level", "");
    }

    /**
     * 保存用户身份证号
     */
    public static void putUserCardId(String userCardId) {
        PreferUtils.put("userCardId", userCardId);
    }

    public static String getUserCardId() {
        return PreferUtils.getString("userCardId", "");
    }

    public static void putAuthentication(boolean authentication) {
        PreferUtils.put("authentication", authentication);
    }

    public static boolean isAuthentication() {
        // Stays false until true has been stored.
        return PreferUtils.getBoolean("authentication", false);
    }
}

/*
 * Reports a player's role to the server. It copies level, role and server fields from the map into
 * SessionUtils. Then it sends them, with the game id, third-party type, user id and a timestamp,
 * through the IHttpService proxy, passing itself as the request context.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.util.Log;

import im.yixin.sdk.base.constant.YxSdkParamKey;
import im.yixin.sdk.services.bean.SyncGameInfoBean;

import java.util.Map;

/**
 * 角色数据上报：保存角色、区服信息并上传到服务器
 */
public class SyncGameData {
    private static final String TAG = "SyncGameData";
    private final Map<String, String> map;

    public SyncGameData(Map<String, String> map) {
        this.map = map;
    }

    /**
     * type is the report's sub type (1..4), logged only: the server takes the same fields for each.
     */
    public void syncGameData(Activity activity, String yxGameId, String thirdType, int type) {
        Log.d(TAG, "syncGameData() called with: type = [" + type + "], map = [" + map + "]");
        // The session values are written before the request, so they change even when the upload
        // fails. A missing map key gives null both here and in the request.
        SessionUtils.putLevel(map.get(YxSdkParamKey.LEVEL));
        SessionUtils.putRoleId(map.get(YxSdkParamKey.ROLEID));
        SessionUtils.putRoleName(map.get(YxSdkParamKey.ROLENAME));
        SessionUtils.putServiceId(map.get(YxSdkParamKey.SERVERID));
        SessionUtils.putServiceName(map.get(YxSdkParamKey.SERVERNAME));
        ProxyUtils.getHttpProxy().memRoleInfo(this, "mix/memRoleInfo",
                map.get(YxSdkParamKey.LEVEL), map.get(YxSdkParamKey.ROLEID), map.get(YxSdkParamKey.ROLENAME),
                map.get(YxSdkParamKey.SERVERID), map.get(YxSdkParamKey.SERVERNAME),
                map.get(YxSdkParamKey.EXPERIENCE), map.get(YxSdkParamKey.ATTACH),
                yxGameId, thirdType, SessionUtils.getThirdUserId(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Has no direct caller here. A lookup by name such as ReflectUtils.invokeMethod can reach it,
     * because private declared methods are found, so keep its name and its SyncGameInfoBean
     * parameter.
     */
    private void refreshMemRoleInfo(SyncGameInfoBean bean) {
        Log.d(TAG, String.format("角色数据上报成功 code = %s", bean.getCode()));
    }

    protected void showErrorMessage(Integer code, String errorMsg) {
        Log.e(TAG, String.format("角色数据上报失败 code = %s, msg = %s", code, errorMsg));
    }
}

/*
 * Sends one anti-addiction heartbeat and shows the blocking tip when the answer carries code 901,
 * 902 or 903. syncHeartbeatUtil posts the request onto the activity's UI thread, passing itself,
 * the channel id, the session and the current time in milliseconds to the proxy. The error and
 * result handlers both route those three codes to DialogUtils.showFangChenMiTip and ignore any
 * other code.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.services.bean.LoginBean;

/**
 * 防沉迷-心跳上传类
 */

public class HeartbeatUtil {

    private static final String TAG = "HeartbeatUtil";
    Dialog dialog = null;

    public void syncHeartbeatUtil(Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //请求
                ProxyUtils.getHttpProxy().heartbeat(HeartbeatUtil.this,"comment/antiAddtion/heartbeat",
                            SessionUtils.getChannelId(activity),SessionUtils.getSession(),System.currentTimeMillis()+"");
                }
            });
        } catch (Exception e) {
            Log.e("SyncGameDatasss", e.getMessage());
            e.printStackTrace();
        }
    }

    protected void showErrorMessage(Integer code,String errorMsg) {

        // The Integer is compared in its string form, so 901 matches "901"; a null code becomes
        // "null" and matches nothing.
        switch (String.valueOf(code)) {
            case "901":
            case "902":
            case "903":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), String.valueOf(code), errorMsg);
                break;
        }
    }

    private void refreshHeartbeat(LoginBean bean) {
        Log.d(TAG, "refreshHeartbeat() called with: bean = [" + bean + "]");
        switch (bean.getCode()) {
            case "901":
            case "902":
            case "903":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(), bean.getCode(), bean.getMsg());
                break;
        }
    }


}

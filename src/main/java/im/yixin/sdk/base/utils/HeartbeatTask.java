/*
 * Timer task that, on each run, sends one anti-addiction heartbeat through a fresh HeartbeatUtil.
 */
package im.yixin.sdk.base.utils;

import im.yixin.sdk.YxSdk;

import java.util.TimerTask;

/**
 *  防沉迷-心跳上传类
 */

public class HeartbeatTask extends TimerTask {


    @Override
    public void run() {
        new HeartbeatUtil().syncHeartbeatUtil(YxSdk.getInstance().getContext());
    }
}

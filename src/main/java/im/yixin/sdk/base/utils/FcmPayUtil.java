/*
 * Runs the anti-addiction pay check for one order and, once it passes, saves the order and starts
 * the SDK's pay flow. checkFcm sends payFcmCheck with itself passed to the proxy.
 * refreshPayFcmCheck saves the order on code 900, shows the tip for 904 to 907 and reports
 * anything else as a pay failure. saveOrder posts mix/orderInfoV2, whose result refreshOrderInfo
 * turns into pay or a failure report.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.constant.Constant;
import im.yixin.sdk.services.bean.FusionBean;
import im.yixin.sdk.services.bean.OrderInfoBean;
import im.yixin.sdk.services.bean.YxOrderInfo;
import im.yixin.sdk.services.bean.YxPayFaildInfo;

/**
 * 防沉迷-支付验证
 */

public class FcmPayUtil {

    private static final String TAG = "YxSdk";
    /**
     * Fixed at construction; one instance carries a single order from check to pay.
     */
    private final Activity activity;
    private final YxOrderInfo orderInfo;
    private final String thirdType;
    private final String yxGameId;
    private final String thirdGameId;


    public FcmPayUtil(Activity activity, YxOrderInfo orderInfo, String yxGameId, String thirdType,String thirdGameId) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.yxGameId = yxGameId;
        this.thirdType = thirdType;
        this.thirdGameId = thirdGameId;
    }


    public void checkFcm() {
        Log.d(TAG, "防沉迷支付验证");
        try {
            // The request is posted to the UI thread, so the catch covers only the posting, not
            // failures while the request runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //请求
                    ProxyUtils.getHttpProxy().payFcmCheck(FcmPayUtil.this,"finance/antiAddition/pay",
                            SessionUtils.getSession(),orderInfo.getPrice()
                            , Constant.from,orderInfo.getRemark(),
                            SessionUtils.getChannelId(activity));
                }
            });
        } catch (Exception e) {
            Log.e("SyncGameDatasss", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports the numeric code, as a string, and the message as a pay failure; the listener must
     * be set.
     */
    protected void showErrorMessage(Integer code,String errorMsg) {
        YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(String.valueOf(code), errorMsg));
    }


    private void refreshPayFcmCheck(OrderInfoBean orderInfoBean) {
        Log.d(TAG, String.format("防沉迷支付验证 result = %s", new Gson().toJson(orderInfoBean)));
        // Code "905" shows the tip with the server message and saves no order; a null code throws
        // NullPointerException.
        switch (orderInfoBean.getCode()) {
            case "900":
                saveOrder();
                break;
            case "904":
            case "905":
            case "906":
            case "907":
                DialogUtils.showFangChenMiTip(YxSdk.getInstance().getContext(),orderInfoBean.getCode(),orderInfoBean.getMsg());
                break;
            default:
                  YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(orderInfoBean.getCode(), orderInfoBean.getMsg()));
                break;
        }

    }


    //保存订单
    private void saveOrder() {

        // CP order id "A1" and game id "g9" give "A1_g9".
        String orderId = String.format("%s_%s", orderInfo.getCpOrderId(), yxGameId);

        // Spaces are removed from the goods name and description, which must not be null; the last
        // argument is the current time in milliseconds as text.
        ProxyUtils.getHttpProxy().orderInfoV2(this,"mix/orderInfoV2",
                orderId,
                orderInfo.getRemark(),
                orderInfo.getGoodsName().replaceAll(" ", ""),
                orderInfo.getGoodsDes().replaceAll(" ", ""),
                orderInfo.getServerId(),
                orderInfo.getServerName(),
                yxGameId,
                thirdType,
                orderInfo.getPrice(),
                thirdGameId,
                SessionUtils.getThirdUserId(), String.valueOf(System.currentTimeMillis()));
    }

    private void refreshOrderInfo(FusionBean bean) {
        // Only the exact string "1" starts payment; any other code, null included, is reported
        // with code -1.
        if ("1".equals(bean.getCode())) {
            YxSdk.getInstance().pay(activity);
        } else {
            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo("-1", bean.getMsg()));
        }
    }
}

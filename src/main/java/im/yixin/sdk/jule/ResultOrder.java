/*
 * Reads the order id and amount from a pay result's order JSON. Missing keys and a null or
 * malformed string all leave the fields null, so callers must null-check getGameOrderID.
 */
package im.yixin.sdk.jule;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果中的订单，由 Order.toJsonOrder 的 JSON 解析
 */
public class ResultOrder {
    private String gameOrderid;
    private String amount;

    /**
     * Unreadable JSON is logged and leaves the fields null.
     */
    public ResultOrder(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            gameOrderid = jo.optString("gameOrderid", null);
            amount = jo.optString("amount", null);
        } catch (JSONException | NullPointerException e) {
            Log.e("ResultOrder", "支付结果订单解析异常", e);
        }
    }

    public String getGameOrderID() {
        return gameOrderid;
    }
}

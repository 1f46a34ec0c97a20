/*
 * Collects a pay order's fields through setters and serialises them to one JSON string. Every
 * value, the amount included, is kept as text, so "6.00" stays "6.00" rather than becoming a
 * number. ResultOrder reads "gameOrderid" and "amount" back, so those key spellings must stay in
 * step.
 */
package im.yixin.sdk.jule;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚乐支付订单，toJsonOrder 的 JSON 交给订单签名接口和 JoloSDK.startPay
 */
public class Order {
    /**
     * All fields stay null until their setter runs. Nothing is validated, so an order can be
     * serialised with any subset of fields set.
     */
    private String amount;
    private String gameCode;
    private String gameName;
    private String gameOrderid;
    private String notifyUrl;
    private String productDes;
    private String productID;
    private String productName;
    private String session;
    private String usercode;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameOrderid(String gameOrderid) {
        this.gameOrderid = gameOrderid;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    /**
     * Keys are the field names; unset fields are left out.
     */
    public String toJsonOrder() {
        JSONObject jo = new JSONObject();
        try {
            // putOpt skips null values, so with no setter called the result is "{}".
            jo.putOpt("amount", amount);
            jo.putOpt("gameCode", gameCode);
            jo.putOpt("gameName", gameName);
            jo.putOpt("gameOrderid", gameOrderid);
            jo.putOpt("notifyUrl", notifyUrl);
            jo.putOpt("productDes", productDes);
            jo.putOpt("productID", productID);
            jo.putOpt("productName", productName);
            jo.putOpt("session", session);
            jo.putOpt("usercode", usercode);
        } catch (JSONException e) {
            Log.e("Order", "订单转json异常", e);
        }
        // The string is returned even after a logged exception, holding whatever keys were added
        // before it.
        return jo.toString();
    }
}

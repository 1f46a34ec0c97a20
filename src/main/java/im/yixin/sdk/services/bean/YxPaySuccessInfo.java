/*
 * Captures an order id with its role, server, goods and remark, set once by the constructor; with
 * no getters, nothing reads them back here.
 */
package im.yixin.sdk.services.bean;

/**
 * 支付成功信息
 */
public class YxPaySuccessInfo {
    private String orderId;
    private String roleName;
    private String serverName;
    private String goodsName;
    private String goodsDes;
    private String remark;

    public YxPaySuccessInfo(String orderId, String roleName, String serverName, String goodsName, String goodsDes, String remark) {
        this.orderId = orderId;
        this.roleName = roleName;
        this.serverName = serverName;
        this.goodsName = goodsName;
        this.goodsDes = goodsDes;
        this.remark = remark;
    }
}

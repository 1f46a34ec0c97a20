package im.yixin.sdk.services.bean;

/**
 * 订单创建回调的信息
 */
public class CreatOrderInfo {
}

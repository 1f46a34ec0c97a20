package im.yixin.sdk.services.bean;

/**
 * 订单签名接口的返回
 */
public class SignOrderBean extends FusionBean {
}

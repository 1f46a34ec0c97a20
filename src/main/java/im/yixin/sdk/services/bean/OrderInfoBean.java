package im.yixin.sdk.services.bean;

/**
 * 防沉迷支付验证接口的返回
 */
public class OrderInfoBean extends FusionBean {
}

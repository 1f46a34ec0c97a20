package im.yixin.sdk.services.http;

import im.yixin.sdk.services.bean.FusionBean;

/**
 * 支付宝支付订单接口的返回
 */
public class ZFBOrderResult extends FusionBean {
}

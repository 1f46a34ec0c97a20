package im.yixin.sdk.services.bean;

/**
 * 代金券列表接口的返回
 */
public class ConponInfo extends FusionBean {
}

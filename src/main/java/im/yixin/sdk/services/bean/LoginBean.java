package im.yixin.sdk.services.bean;

/**
 * 心跳接口的返回
 */
public class LoginBean extends FusionBean {
}

package im.yixin.sdk.services.bean;

/**
 * 短信验证码接口的返回
 */
public class SmsCaptchaBean extends FusionBean {
}

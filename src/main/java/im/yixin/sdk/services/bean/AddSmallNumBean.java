package im.yixin.sdk.services.bean;

/**
 * 创建小号接口的返回
 */
public class AddSmallNumBean extends FusionBean {
}

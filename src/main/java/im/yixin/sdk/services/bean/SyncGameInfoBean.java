package im.yixin.sdk.services.bean;

/**
 * 角色数据同步接口的返回
 */
public class SyncGameInfoBean extends FusionBean {
}

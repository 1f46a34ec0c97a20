/*
 * String constants naming token, remark, user, product, server, role, money, level, experience,
 * attach and app-info fields; each value is the literal key text, and the class holds no logic.
 */
package im.yixin.sdk.base.constant;

public class YxSdkParamKey {
  public static final String TOKEN = "token";
  public static final String REMARK = "remark";
  public static final String USER_NAME = "userName";
  public static final String USER_ID = "userId";

  public static final String PRODUCT_NAME = "productName";
  public static final String PRODUCT_DESC = "productDesc";
  public static final String SERVERID = "serverId";
  public static final String SERVERNAME = "serverName";
  public static final String ROLEID = "roleId";
  public static final String ROLENAME = "roleName";
  public static final String MONEY = "money";
  public static final String LEVEL = "level";
  public static final String EXPERIENCE = "experience";
  public static final String ATTACH = "attach";
  public static final String APPINFO = "appInfo";
}

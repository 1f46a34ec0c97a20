/*
 * Pairs an error code with a message, both set once in the constructor; only the message has a
 * getter.
 */
package im.yixin.sdk.services.bean;

/**
 * 登录失败信息
 */
public class YxLoginErrorMsg {
    private Integer errorCode;
    private String errorMsg;

    public YxLoginErrorMsg(Integer errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

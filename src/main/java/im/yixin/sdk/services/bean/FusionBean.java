/*
 * Fields are private with getters only, so they can be filled only through reflection, such as
 * Gson via JsonUtils, matched by field name. Absent keys leave null, or 0 for proveStatus and age.
 * AddSmallNumBean and ConponInfo add nothing to this class.
 */
package im.yixin.sdk.services.bean;

/**
 * The SDK server's answer: code and msg on every answer, data and the player's real-name
 * information where the call gives them.
 */
public class FusionBean {
    private String code;
    private String msg;
    private String data;
    private RealNameInfo realNameInfo;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public static class RealNameInfo {
        private int proveStatus;
        private int age;

        public int getProveStatus() {
            return proveStatus;
        }

        public int getAge() {
            return age;
        }
    }
}

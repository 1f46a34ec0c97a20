/*
 * Carries one login result in public fields, all set by the constructor. isAuthenticated only
 * returns the authenticated field, so callers may read it either way.
 */
package im.yixin.sdk.services.bean;

/**
 * 登录回调信息
 */
public class YxLogincallBack {
    public String userId;
    public String userName;
    public String token;
    public boolean authenticated;
    public String birthday;
    public int age;

    public YxLogincallBack(String userId, String userName, String token, boolean authenticated, String birthday, int age) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.authenticated = authenticated;
        this.birthday = birthday;
        this.age = age;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}

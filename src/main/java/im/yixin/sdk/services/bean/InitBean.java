/*
 * Filled by field name, e.g. through Gson. data is null when its key is absent, and
 * createFromAppInfo then throws when reading it.
 */
package im.yixin.sdk.services.bean;

/**
 * 渠道初始化接口的返回，data 中带应用 id 和新包下载地址
 */
public class InitBean {
    private AppData data;

    public AppData getData() {
        return data;
    }

    public static class AppData {
        private String appId;
        private String downloadUrl;

        public String getAppId() {
            return appId;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}

/*
 * Holds one download's target and progress. createFromAppInfo fills id, URL and path from an
 * InitBean; the other fields start at 0, null or "0".
 */
package im.yixin.sdk.services.bean;

import android.os.Environment;

import java.io.File;

/**
 * 一次下载的状态：DownloadManager 写入状态、进度和已下载长度
 */
public class DownloadInfo {
    public String id;
    public String downloadUrl;
    public String filePath;
    public int currentState;
    public int currentPosition;
    public String size = "0";
    public String downloadPress;

    /**
     * The APK goes to the Download folder of the external storage (file_paths.xml) as "<appId>.apk".
     */
    public static DownloadInfo createFromAppInfo(InitBean initBean) {
        DownloadInfo info = new DownloadInfo();
        info.id = initBean.getData().getAppId();
        info.downloadUrl = initBean.getData().getDownloadUrl();
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // An appId of "123" gives <external storage>/Download/123.apk. The result of mkdirs is not
        // checked, and a null getData() throws.
        info.filePath = new File(dir, info.id + ".apk").getAbsolutePath();
        return info;
    }
}

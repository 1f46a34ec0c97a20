/*
 * Tracks a local and a new version for assets, dex and libSo in WBVersion.txt, where each value is
 * itself JSON text from VersionInfo. load must run before the three fields are used. It creates
 * and saves package-version defaults when the file is absent, then reads the records. It resets
 * all three in memory when any record is missing or compares below the package version.
 */
package app.version.remote;

import android.content.Context;
import android.util.Log;

import app.common.AppUtil;
import app.common.io.IOUtil;
import app.version.VersionInfo;
import app.version.remote.config.BaseVersionFile;

import org.json.JSONException;
import org.json.JSONObject;

public class WbVersionManager extends BaseVersionFile {

    public VersionInfo assetsVersion;
    public VersionInfo dexVersion;
    public VersionInfo libSoVersion;

    @Override
    public void load() {
        if (!versionFile.exists()) {
            //程序初始化的时候 WBVersion 为空 使用AppVersion
            resetVersionInfo();
            saveVersionInfo();
        }
        // Each nested string is parsed by VersionInfo on its own, so a bad inner block is only
        // logged there and leaves empty versions.
        JSONObject jo = IOUtil.readJson(versionFile);
        try {
            if(jo.has("AssetsVersionInfo"))
                assetsVersion = new VersionInfo(jo.getString("AssetsVersionInfo"));
            if(jo.has("DexVersionInfo"))
                dexVersion = new VersionInfo(jo.getString("DexVersionInfo"));
            if(jo.has("LibSoVersionInfo"))
                libSoVersion = new VersionInfo(jo.getString("LibSoVersionInfo"));
        } catch (JSONException e) {
            Log.e("WZCQ-LOG", "本地配置解析失败", e);
        }

        // Resets all three in memory if a record is missing or the installed package is newer
        // than any recorded local version. Nothing is saved here.
        String apkVer = getAppVersion();
        if (assetsVersion == null || dexVersion == null || libSoVersion == null
               ||AppUtil.compareVersion(apkVer, assetsVersion.localVersion) > 0
               ||AppUtil.compareVersion(apkVer, dexVersion.localVersion) > 0
               ||AppUtil.compareVersion(apkVer, libSoVersion.localVersion) > 0) {
            //如果记录的某个版本号低于当前版本则重置
            resetVersionInfo();
        }
    }

    public WbVersionManager(Context mContext) {
        super(mContext, "WBVersion.txt", AppUtil.getExternalPath(mContext));
    }

    /**
     * Throws NullPointerException if called before load or resetVersionInfo has set all three
     * fields.
     */
    public void saveVersionInfo() {

        JSONObject jo = new JSONObject();
        try {
            jo.put("AssetsVersionInfo",assetsVersion.toJsonString());
            jo.put("DexVersionInfo",dexVersion.toJsonString());
            jo.put("LibSoVersionInfo",libSoVersion.toJsonString());
        } catch (JSONException e) {
            Log.e("WZCQ-LOG", "本地配置存储失败", e);
        }
        IOUtil.writeString(jo.toString(),versionFile);
    }

    /**
     * Saves only when all three records report isUpdateAvailable, meaning none compares local
     * against new as -1; otherwise the file is left unchanged.
     */
    public void checkAndSave(){
        if(assetsVersion.isUpdateAvailable()&&
                dexVersion.isUpdateAvailable()&&
                libSoVersion.isUpdateAvailable()) {
            saveVersionInfo();
        }
    }

    /**
     * Both versions of each record start at getAppVersion, and nothing is written until
     * saveVersionInfo runs.
     */
    public void resetVersionInfo() {
        assetsVersion = new VersionInfo();
        assetsVersion.localVersion = assetsVersion.newVersion = getAppVersion();

        dexVersion = new VersionInfo();
        dexVersion.localVersion = dexVersion.newVersion = getAppVersion();

        libSoVersion = new VersionInfo();
        libSoVersion.localVersion = libSoVersion.newVersion = getAppVersion();
    }


}

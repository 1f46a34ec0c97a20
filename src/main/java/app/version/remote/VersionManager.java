/*
 * Keeps the local version record in the inherited versionFile and starts the download whose result
 * DownloadCallback writes back into remoteConfig and retryCount. loadClientVersion must run first.
 * It loads or resets localConfig, installs a new shared WbVersionManager, then either starts the
 * download or, with no URL, shows a non-cancelable dialog. needsUpdate and
 * compareSpecialResVersion read remoteConfig, so they need a successful download first.
 */
package app.version.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.common.AppUtil;
import app.common.LogUtil;
import app.common.io.IOUtil;
import app.common.net.DownloadThread;
import app.common.net.ThreadManager;
import app.global.Globals;
import app.manager.VersionRegistry;
import app.ui.ConfirmClickListener;
import app.ui.DialogManager;
import app.util.StringUtils;
import app.version.remote.config.BaseVersionFile;
import app.version.remote.config.VersionConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager extends BaseVersionFile {
    public int retryCount = 0;
    public VersionConfig localConfig;
    public VersionConfig remoteConfig;
    public String serverUrl;

    public VersionManager(Context mContext) {
        super(mContext,"VersionFile.json", AppUtil.getExternalPath(mContext));
    }

    @Override
    public void load() {

    }

    public void loadClientVersion(String url){
        this.serverUrl = url;
        LogUtil.info(StringUtils.newBuilder("LoadClientVersion versionFile path = ").append(versionFile.getAbsolutePath()).toString());
        if (versionFile.exists()) {
            JSONObject currentVersionBlock = IOUtil.readJson(versionFile);
            try {
                localConfig = new VersionConfig(currentVersionBlock);
            } catch (JSONException e) {
                Log.e("WZCQ-LOG", versionFile.getAbsolutePath()+"转换json异常", e);
                localConfig = new VersionConfig();
            }
            String apkVersion = AppUtil.getPackageVersion(context);
            // When compareVersion returns 1 for the package version from getPackageVersion against
            // the recorded patchAssetVersion, the record takes the package version. The change
            // stays in memory until saveLocalVersionConfig runs.
            if (AppUtil.compareVersion(apkVersion, localConfig.patchAssetVersion) == 1) {
                localConfig.patchAssetVersion = apkVersion;
            }
        } else {
            //当前的versionFile中没有版本信息，说明是第一次安装完成后的第一次进入游戏
            LogUtil.info("is first install ");
            Globals.isFirstInstall = true;
            // Besides deleting files, the reset builds localConfig, which the check below
            // dereferences and which this path would otherwise leave unset.
            resetVersionFiles();
        }

        // On the first-install path, the reset has just set localConfig.apkVersion to
        // Globals.apkVersion, so this check compares that version with itself.
        if (AppUtil.compareVersion(Globals.apkVersion, localConfig.apkVersion) == 1) {
            //当前安装的版本号和本地versionFile中记录的版本号不匹配，说明是覆盖安装
            LogUtil.info("is cover install ");
            Globals.isCoverInstall = true;
            resetVersionFiles();
        }

        VersionRegistry.wbVersionManager = new WbVersionManager(context);

        // With no URL, nothing reaches DownloadCallback. The dialog's strings are looked up by
        // resource name, and any exception while building it is swallowed.
        if (serverUrl == null){
            DialogManager dialogManager = DialogManager.getInstance();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogManager.activity);
                builder.setMessage(dialogManager.activity.getString(dialogManager.activity.getResources()
                        .getIdentifier("config_file_no_exit", "string", dialogManager.activity.getPackageName())));
                builder.setPositiveButton(dialogManager.activity.getString(dialogManager.activity.getResources()
                        .getIdentifier("confirm", "string", dialogManager.activity.getPackageName())),
                        new ConfirmClickListener(dialogManager));
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {}
        }else
        {
            // The thread is registered with ThreadManager before it starts, and the callback keeps
            // this instance so it can fill remoteConfig.
            Thread thread = new DownloadThread(serverUrl, new DownloadCallback(this));
            ThreadManager.add(thread);
            thread.start();
        }

    }

    /**
     * Deletes the version record and the resource and cache lists in the data directory, plus the
     * whole external path tree. It then writes a fresh record built from Globals.apkVersion, with
     * specialResVersion set to "0".
     */
    public void resetVersionFiles() {
        File versionFile = new File(AppUtil.getDataDir(context),"VersionFile.json");

        if(versionFile.exists()){
            IOUtil.delete(versionFile,true);
        }
        File resPackListFile = new File(AppUtil.getDataDir(context), "ResourceList.txt");
        if (resPackListFile.exists()) {
            IOUtil.delete(resPackListFile,true);
        }
        File cacheListFile = new File(AppUtil.getDataDir(context), "CacheList.txt");
        if (cacheListFile.exists()) {
            IOUtil.delete(cacheListFile,true);
        }
        File unzipResDir = new File(AppUtil.getExternalPath(context));
        if (unzipResDir.exists()) {
            IOUtil.delete(unzipResDir,true);
        }
        localConfig = new VersionConfig();
        localConfig.apkVersion = Globals.apkVersion;
        localConfig.specialResVersion = "0";
        localConfig.patchAssetVersion = Globals.apkVersion;
        saveLocalVersionConfig();
    }

    /**
     * Indexes the entries by their version string, with a later duplicate replacing an earlier
     * one; an entry without a version key throws JSONException. It picks the exact version first,
     * then AppUtil.getShortVersion of it, then the "default" entry. If none matches it logs and
     * returns null, as it also does for a null list.
     */
    public JSONObject selectVersionConfig(String appVersion, JSONArray versionConfigList) throws JSONException {
        JSONObject option = null;
        if (versionConfigList == null) {
            return null;
        }
        Map<String, String> configMap = new HashMap<>();
        for (int i = 0, length = versionConfigList.length(); i < length; i++) {
            JSONObject jo = versionConfigList.getJSONObject(i);
            configMap.put(jo.getString("version"), jo.toString());
        }
        String key = AppUtil.getShortVersion(appVersion);
        if (configMap.containsKey(appVersion)) {
            option = new JSONObject(configMap.get(appVersion));
        } else if (configMap.containsKey(key)) {
            option = new JSONObject(configMap.get(key));
        } else if (configMap.containsKey("default")) {
            option = new JSONObject(configMap.get("default"));
        } else {
            Log.e("错误", "未找到对应包版本号配置信息");
        }
        return option;
    }

    public boolean needsUpdate() {

        String mainVersion = Globals.apkVersion;
        String[] array = mainVersion.split("\\.");
        if (array.length > 3) {
            mainVersion = array[0] + "." + array[1] + "." + array[2];
        }
        boolean flag64to32=false;
        // This forces an update only when the dex newVersion compares as -1 against
        // dexVersionLimit, the SDK level is at least Globals.sdkThreshold, and sdkSwitchEnabled is
        // set. It throws NullPointerException if wbVersionManager.dexVersion has not been loaded.
        if(AppUtil.compareVersion(VersionRegistry.wbVersionManager.dexVersion.newVersion, remoteConfig.dexVersionLimit) == -1)
        {
            if(Build.VERSION.SDK_INT>=Globals.sdkThreshold)
            {
                flag64to32=remoteConfig.sdkSwitchEnabled;
            }
        }

        // Otherwise an update is needed when the trimmed version compares as -1 against
        // remoteConfig.version.
        return AppUtil.compareVersion(mainVersion, remoteConfig.version) == -1||flag64to32;
    }

    public int compareSpecialResVersion(){
        // Returns the raw compareVersion result. While the local value is still the "0" marker
        // written by resetVersionFiles, it compares the package version instead.
        if("0".equals(localConfig.specialResVersion)){
            //本地尚未记录特有资源版本时，使用Apk的版本与远端的版本比较
            return AppUtil.compareVersion(Globals.apkVersion,remoteConfig.specialResVersion);
        }else{
            return AppUtil.compareVersion(localConfig.specialResVersion, remoteConfig.specialResVersion);
        }
    }


    /**
     * 写本地资源版本信息
     */
    public void saveLocalVersionConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Saves Globals.apkVersion, not localConfig.apkVersion, and writes patchAssest_version
            // exactly as spelled here.
            jsonObject.put("apkVersion", Globals.apkVersion);
            jsonObject.put("patchAssest_version", localConfig.patchAssetVersion);
            jsonObject.put("specialResVersion", localConfig.specialResVersion);
            jsonObject.put("unzipcount", localConfig.unzipCount);
            jsonObject.put("isOriginalAPKUnziped", localConfig.originalApkUnzipped);
        } catch (JSONException e) {
            Log.e("WZCQ-LOG","本地资源版本配置存储失败",e);
        }
        // The write happens even after a failed put, so a partial object can be saved.
        IOUtil.writeString(jsonObject.toString(), versionFile);
    }
}

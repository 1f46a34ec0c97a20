/*
 * Receives the outcome of the remote configuration download that VersionManager starts. After
 * parsing, it reports 2 to UpdateFlow once the chosen VersionList entry is stored in its
 * VersionManager, or 3 on failure. Failure paths write the shared Globals.updateStatus or
 * GlobalConfig.errorCode, or report a code through AppUtil, with Globals.showErrorDirectly
 * choosing which in two of them.
 */
package app.version.remote;

import android.util.Log;

import app.common.AppUtil;
import app.common.LogUtil;
import app.common.io.IOUtil;
import app.common.net.DownloadListener;
import app.global.GlobalConfig;
import app.global.Globals;
import app.manager.UpdateFlow;
import app.manager.VersionRegistry;
import app.status.UpdateStatus;
import app.util.StringUtils;
import app.version.remote.config.VersionConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCallback implements DownloadListener {
    public final VersionManager versionManager;

    public DownloadCallback(VersionManager versionManager) {
        this.versionManager = versionManager;
    }

    @Override
    public void onDownloadFailed(Exception e) {
        Globals.updateStatus = UpdateStatus.Versoin_Download_Failed;
        LogUtil.error(StringUtils.newBuilder("Versoin_Download_Failed   ").append(e.getMessage()).toString());
        // Socket, unknown-host and protocol failures report 1003; any other exception reports
        // 1001.
        if(e instanceof SocketException ||e instanceof UnknownHostException||e instanceof ProtocolException)
            AppUtil.reportError(1003,null);
        else
            AppUtil.reportError(1001,null);
        UpdateFlow.getInstance().onVersionResult(3);
    }

    @Override
    public void onDownloadErrorCode(int code) {
        Globals.updateStatus = UpdateStatus.Versoin_Download_Failed;
        if(!Globals.showErrorDirectly){
            GlobalConfig.errorCode = code;
        }else{
            // When shown directly, the server code is offset by 1001000, so code 404 reports
            // 1002404. Otherwise the code is only stored in GlobalConfig.errorCode.
            AppUtil.reportError(code+1001000,null);
        }
        UpdateFlow.getInstance().onVersionResult(3);
    }

    @Override
    public void onConfigStreamLoaded(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            // The decoded text is stored in Globals.serverConfig before parsing, so it stays there
            // even when parsing fails.
            Globals.serverConfig = GlobalConfig.decode(IOUtil.readAll(reader));
            try {
                JSONObject block=new JSONObject(Globals.serverConfig);
                JSONArray jarr = block.getJSONArray("VersionList");
                // The entry chosen for Globals.apkVersion becomes remoteConfig. checkVersion runs
                // on it before the retry count is read from it, and success is reported only after
                // both.
                JSONObject option = versionManager.selectVersionConfig(Globals.apkVersion, jarr);
                versionManager.remoteConfig = new VersionConfig(option);
                versionManager.remoteConfig.checkVersion();
                versionManager.retryCount = VersionRegistry.getRetryCount(versionManager.remoteConfig);
                UpdateFlow.getInstance().onVersionResult(2);
            } catch (JSONException jer) {
                Log.e("WZCQ-LOG", "服务器配置文件加载错误,请检查配置文件格式与内容", jer);
                if (!Globals.showErrorDirectly) {
                    Globals.updateStatus = UpdateStatus.Versoin_Parse_Failed;
                } else {
                    AppUtil.reportError(1002, null);
                }
                UpdateFlow.getInstance().onVersionResult(3);
            }finally {
                try {
                    reader.close();
                }catch (IOException e) {
                    Log.e("WZCQ-LOG", "加载服务器配置文件，关闭缓冲区异常", e);
                }
                try {
                    in.close();
                }catch (IOException e){
                    Log.e("WZCQ-LOG", "加载服务器配置文件，关闭输入流常", e);
                }
            }
        } catch (Exception e) {
            // Any other exception, including an IO error while reading, goes through
            // onDownloadFailed, so it reports 1001 unless it is one of the network types.
            Log.e("WZCQ-LOG","加载服务器配置文件异常",e);
            onDownloadFailed(e);
        }
    }
}

/*
 * Drives the version check in two steps. start must run first: it stores the activity in
 * DialogManager for every later dialog, records the installed version, and passes the configured
 * URL to a new VersionManager. The outcome returns through onVersionResult, which any thread may
 * call. It posts its work to that activity's UI thread. There it either loads the local version
 * files and may show an update notice, or reports the failure.
 */
package app.manager;

import android.app.Activity;
import android.app.AlertDialog;

import app.common.AppUtil;
import app.common.LogUtil;
import app.global.GlobalConfig;
import app.global.Globals;
import app.res.StringRes;
import app.status.UpdateStatus;
import app.ui.DialogManager;
import app.version.remote.VersionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Starts the version check and handles its result.
 */
public class UpdateFlow {
    /**
     * Eager singleton. versionManager is replaced on each start, so onVersionResult uses the
     * manager from the latest start.
     */
    private static final UpdateFlow instance = new UpdateFlow();

    public VersionManager versionManager;

    public static UpdateFlow getInstance() {
        return instance;
    }

    /**
     * Loads the client version with the URL from the versionConfigUrl key of
     * assets/launcher.properties (null when the file or key is missing).
     */
    public void start(Activity activity) {
        DialogManager.getInstance().activity = activity;
        Globals.apkVersion = AppUtil.getPackageVersion(activity);
        versionManager = new VersionManager(activity);
        versionManager.loadClientVersion(readConfigUrl(activity));
    }

    private String readConfigUrl(Activity activity) {
        Properties properties = new Properties();
        try {
            InputStream in = activity.getAssets().open("launcher.properties");
            try {
                properties.load(in);
            } finally {
                // Closing in finally releases the asset stream even when load throws.
                in.close();
            }
        } catch (IOException e) {
            LogUtil.error("launcher.properties not loaded: " + e);
            return null;
        }
        return properties.getProperty("versionConfigUrl");
    }

    /**
     * 2: the server config was loaded; the local version files are loaded and an update notice is
     * shown when needed. 3: the check failed; the error is reported unless it was already shown.
     */
    public void onVersionResult(final int result) {
        final Activity activity = DialogManager.getInstance().activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.info("onVersionResult " + result);
                if (result == 2) {
                    // Expects VersionRegistry.wbVersionManager to be set by now. The local files
                    // are loaded before needsUpdate is asked.
                    VersionRegistry.wbVersionManager.load();
                    if (versionManager.needsUpdate()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(StringRes.soft_update_title);
                        builder.setMessage(StringRes.soft_update_info);
                        builder.setPositiveButton(StringRes.confirm, null);
                        builder.show();
                    }
                } else if (result == 3) {
                    // Only the cases DownloadCallback kept for later are reported here.
                    if (!Globals.showErrorDirectly) {
                        // A parse failure takes precedence over a stored HTTP code. With neither,
                        // no dialog is shown.
                        if (Globals.updateStatus == UpdateStatus.Versoin_Parse_Failed) {
                            AppUtil.reportError(1002, null);
                        } else if (GlobalConfig.errorCode != 0) {
                            // The code is offset, e.g. an errorCode of 404 is shown as 1001404.
                            AppUtil.reportError(GlobalConfig.errorCode + 1001000, null);
                        }
                    }
                }
            }
        });
    }
}

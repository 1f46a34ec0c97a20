/*
 * Base for version files. The constructor only builds the path dir/fileName and does not touch the
 * disk, and subclasses read the file in load. getAppVersion gives the installed versionName, or ""
 * when the package lookup fails.
 */
package app.version.remote.config;

import android.content.Context;

import app.common.AppUtil;

import java.io.File;

/**
 * A version file named fileName inside dir.
 */
public abstract class BaseVersionFile {
    protected Context context;
    protected File versionFile;

    public BaseVersionFile(Context context, String fileName, String dir) {
        this.context = context;
        this.versionFile = new File(dir, fileName);
    }

    public abstract void load();

    public String getAppVersion() {
        return AppUtil.getPackageVersion(context);
    }
}

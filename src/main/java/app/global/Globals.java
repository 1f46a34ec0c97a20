/*
 * Plain static fields without locking. UpdateFlow.start sets apkVersion, and onVersionResult reads
 * updateStatus and showErrorDirectly, which starts as false.
 */
package app.global;

import app.status.UpdateStatus;

/**
 * State shared by the version check.
 */
public class Globals {
    public static UpdateStatus updateStatus;
    public static boolean showErrorDirectly = false;
    public static String serverConfig;
    public static String apkVersion;
    public static boolean isFirstInstall;
    public static boolean isCoverInstall;
    public static int sdkThreshold = 30;
}

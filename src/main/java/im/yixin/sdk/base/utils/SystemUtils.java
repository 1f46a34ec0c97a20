/*
 * Reads a device description from Build and string values from the application's manifest
 * meta-data.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 设备信息与 manifest 中的 meta-data
 */
public class SystemUtils {
    private SystemUtils() {
    }

    public static String getDeviceInfo() {
        // Gives "<MANUFACTURER> <MODEL> Android <RELEASE>" from the Build fields.
        return String.format("%s %s Android %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }

    /**
     * Returns the application meta-data value as a string, or "" when it is missing.
     */
    public static String getMetaData(String name, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf turns non-string meta-data such as an int or a boolean into text. A
            // missing key, a null bundle and a failed lookup all give the same "".
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}

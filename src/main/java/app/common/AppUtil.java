/*
 * Static helpers for the update check: numeric comparison and trimming of dotted version strings,
 * the installed versionName, the app's file paths, and an error dialog. reportError needs
 * DialogManager to hold an activity, which UpdateFlow.start sets. It moves to that activity's UI
 * thread, so code on download threads can call it.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import app.res.StringRes;
import app.ui.DialogManager;

/**
 * Version helpers, paths, and the error dialog shown to the user.
 */
public class AppUtil {

    /**
     * Compares dotted numbers part by part and returns -1, 0 or 1. A missing part, an empty or
     * non-numeric part and a null string count as 0, so "1.0" equals "1.0.0".
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // The loop runs over as many parts as the longer string has, so trailing parts still
        // count: "1.2" vs "1.2.1" compares 0 with 1 in the third slot and returns -1.
        int length = Math.max(pa.length, pb.length);
        for (int i = 0; i < length; i++) {
            // Parts compare as numbers, not as text: "1.10" vs "1.9" compares 10 with 9, so the
            // result is 1.
            int va = i < pa.length ? parsePart(pa[i]) : 0;
            int vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            // trim lets " 3" read as 3. A part too large for int, such as "99999999999", also
            // gives 0 here.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the first three parts, e.g. "1.2.3.4" gives "1.2.3". With fewer parts the version is
     * returned unchanged.
     */
    public static String getShortVersion(String v) {
        // v must not be null. split drops trailing empty parts, so "1.2." has two parts and is
        // returned unchanged.
        String[] parts = v.split("\\.");
        if (parts.length < 3) {
            return v;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    /**
     * The installed package's versionName, or "" when the package is not found.
     */
    public static String getPackageVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("package not found: " + e.getMessage());
            return "";
        }
    }

    public static String getExternalPath(Context ctx) {
        return ctx.getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getDataDir(Context ctx) {
        return ctx.getFilesDir().getAbsolutePath();
    }

    /**
     * Shows the error with its code on DialogManager's activity, on the UI thread. A null msg
     * shows the network error text.
     */
    public static void reportError(final int code, final String msg) {
        LogUtil.error("error code " + code);
        final Activity activity = DialogManager.getInstance().activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: reportError(1404, null) shows the network error text, a line break,
                // then the error_code string formatted with 1404.
                String text = msg != null ? msg : activity.getString(StringRes.error_network);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(StringRes.error_tips);
                builder.setMessage(text + "\n" + activity.getString(StringRes.error_code, code));
                builder.setPositiveButton(StringRes.confirm, null);
                builder.show();
            }
        });
    }
}

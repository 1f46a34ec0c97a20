/*
 * Stand-in for the Jolo SDK (sign-in and billing, not served here). Each call opens the
 * stand-in's screen, JoloSdkActivity, for a result, as the SDK's own screens would: init answers
 * 1000, login 102, logout 109, pay 103. Pay answers unpaid unless a test's own call set it paid;
 * the stand-in holds no signing key.
 */
package com.jolo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class JoloSDK {
    static final String TAG = "JoloSDK";
    static boolean paid = false;

    private JoloSDK() {
    }

    public static void initJoloSDK(Activity activity, String gameCode, String channel) {
        activity.startActivityForResult(screen(activity, "init").putExtra("game_code", gameCode), 1000);
    }

    public static void login(Activity activity) {
        activity.startActivityForResult(screen(activity, "login"), 102);
    }

    public static void logout(Activity activity) {
        activity.startActivityForResult(screen(activity, "logout"), 109);
    }

    /**
     * Ends the sign-in without a screen, as after a failed real-name check.
     */
    public static void logoff(Activity activity) {
        Log.i(TAG, "logoff");
    }

    public static void startPay(Activity activity, String order, String sign) {
        activity.startActivityForResult(screen(activity, "pay").putExtra("order", order).putExtra("sign", sign), 103);
    }

    /**
     * For tests only: makes the pay screen answer paid.
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    private static Intent screen(Activity activity, String action) {
        return new Intent(activity, JoloSdkActivity.class).putExtra("action", action);
    }
}

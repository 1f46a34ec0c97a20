/*
 * Lets SDK start-up go ahead only with a network connection and write access to external storage.
 * onCreate checks the network first; without a network it only shows the net-state tip and never
 * asks for the permission. If the permission is already granted, it calls initData at once.
 * Otherwise it requests the permission, and the answer arrives in onRequestPermissionsResult, or
 * in onActivityResult after a trip through the settings page. Every path that reaches initData
 * hands this activity to YxSdk and then finishes it.
 */
package im.yixin.sdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.DialogUtils;

/**
 * SDK 初始化页：检查网络和存储权限，通过后交给 YxSdk.initData
 */
public class InitdataActivity extends Activity {
    private static final String TAG = "InitdataActivity";
    /**
     * Request code for the storage prompt; onRequestPermissionsResult ignores answers that carry
     * any other code.
     */
    private static final int REQUEST_STORAGE = 101;
    // DialogUtils opens this app's settings page with this request code
    private static final int REQUEST_SETTINGS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isNetworkConnected()) {
            DialogUtils.showNetState(this);
        } else if (hasStoragePermission()) {
            initData();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    /**
     * A refusal opens the first permission tip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // a refusal and opens the tip.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        } else {
            DialogUtils.showJurisdictionOne(this);
        }
    }

    /**
     * Back from the settings page: still refused opens the second tip, which stays up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SETTINGS) {
            return;
        }
        if (hasStoragePermission()) {
            initData();
        } else {
            DialogUtils.showJurisdiction(this);
        }
    }

    private void initData() {
        Log.d(TAG, "initData");
        YxSdk.getInstance().initData(this);
        // Finishing right after the hand-off closes this screen whichever path led here: at once
        // in onCreate, after the prompt, or after settings.
        finish();
    }

    private boolean hasStoragePermission() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected here.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

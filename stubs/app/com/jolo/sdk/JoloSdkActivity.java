/*
 * The Jolo SDK stand-in's screen (see JoloSDK): answers the call it was opened for with the
 * result the SDK's screen would give, then closes. The user id is kept per install; the session
 * is new at each login.
 */
package com.jolo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class JoloSdkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("action");
        Log.i(JoloSDK.TAG, "screen " + action);
        if ("login".equals(action)) {
            setResult(RESULT_OK, login());
        } else if ("pay".equals(action)) {
            if (JoloSDK.paid) {
                setResult(RESULT_OK, new Intent()
                        .putExtra("pay_resp_order", getIntent().getStringExtra("order"))
                        .putExtra("pay_resp_sign", ""));
            } else {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    private Intent login() {
        SharedPreferences prefs = getSharedPreferences("jolo_sdk", MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0x7ffffff) % 900000);
            prefs.edit().putString("user_id", userId).apply();
        }
        String userName = "jolo_" + userId;
        String session = UUID.randomUUID().toString().replace("-", "");
        JSONObject account = new JSONObject();
        try {
            account.put("user_id", userId).put("user_name", userName).put("session", session);
        } catch (JSONException e) {
            Log.e(JoloSDK.TAG, "account", e);
        }
        return new Intent()
                .putExtra("user_name", userName)
                .putExtra("user_id", userId)
                .putExtra("user_session", session)
                .putExtra("signature_string", account.toString())
                .putExtra("game_signature", "")
                .putExtra("realname_type", 1)
                .putExtra("user_information_birth", "")
                .putExtra("certificate_type", 1);
    }
}

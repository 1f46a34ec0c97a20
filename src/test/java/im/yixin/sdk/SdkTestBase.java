/*
 * Every test gets a fresh SdkServer on a free port, and its base URL reaches YxSdk through the
 * yxsdk.baseURL system property; the fixture undoes both afterwards. launch and login bring the
 * game to a signed-in state. The static helpers read Robolectric's log to see what reached Unity
 * or a given tag.
 */
package im.yixin.sdk;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.alvinex.wzcq.yxGame.MainActivity;
import com.jolo.sdk.JoloSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.AppHost;
import standin.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK's server stand-in for each test, with the SDK pointed at it, and launches the
 * game as Android would.
 */
public abstract class SdkTestBase {
    protected SdkServer server;
    protected MainActivity game;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("yxsdk.baseURL", server.baseUrl());
    }

    @After
    public void stopServer() {
        // YxSdk is kept through getInstance across tests, so outTimeout runs on it before its
        // server stops. The JoloSDK paid flag is cleared because some tests switch it on.
        YxSdk.getInstance().outTimeout();
        JoloSDK.setPaidForTest(false);
        System.clearProperty("yxsdk.baseURL");
        server.stop();
    }

    /** Launches the game with storage allowed and the SDK's init answered. */
    protected MainActivity launch() {
        // Granting storage first lets InitdataActivity skip its permission prompt and go straight
        // to initData.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.startInit(game);
        return game;
    }

    /**
     * The game logs in; returns the user id the game received. The login's first heartbeat is
     * answered before this returns, so that a test's changes to the player don't meet it.
     */
    protected String login() throws Exception {
        game.login();
        AppHost.answerScreen(game);
        AppHost.await(() -> !unityMessages().isEmpty() && logged("HeartbeatUtil", "refreshHeartbeat"));
        String msg = unityMessages().get(0);
        return new JSONObject(msg.substring(msg.indexOf('(') + 1, msg.length() - 1)).getString("userid");
    }

    protected static List<String> unityMessages() {
        // Lines under the Unity tag, in order of arrival.
        List<String> messages = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static boolean logged(String tag, String text) {
        // True if any line under the tag contains the text anywhere, not only at the start.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean visible(Dialog dialog, String idName) {
        // Ids are looked up by name in the dialog's own package at runtime, rather than through a
        // generated R class.
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

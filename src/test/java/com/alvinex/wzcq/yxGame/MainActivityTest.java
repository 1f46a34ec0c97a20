/*
 * Each test launches MainActivity through SdkTestBase and drives it the way the game would. The
 * outcome is read from the Unity log tag, where each message appears as object.method(argument),
 * or from SessionUtils, or from the users and roles that SdkServer recorded. Screens the SDK
 * starts for a result are answered through AppHost or by hand with receiveResult.
 */
package com.alvinex.wzcq.yxGame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import app.dialog.PrivacyDialog;
import im.yixin.sdk.SdkTestBase;
import my.alvinex.common.MainActivityBase;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.ui.activity.InitdataActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SdkTestBase {

    @Test
    public void launchShowsGameViewAndPrivacyTipAndStartsSdkInit() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The Unity view is the first child of the content view, which shows that
        // setContentView(mUnityPlayer) ran.
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PrivacyDialog);
        assertTrue(tip.isShowing());
        assertFalse(shadowOf(tip).isCancelable());
        // A plain build, without launch(), already starts InitdataActivity, so SDK set-up begins
        // on every launch with nothing asked of the test.
        assertEquals(InitdataActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginHandsUserIdAndTokenToTheGame() throws Exception {
        launch();
        String userId = login();

        String msg = unityMessages().get(0);
        assertTrue(msg.startsWith(MainActivityBase.GAME_OBJECT + ".OnLoginCallback("));
        // The JSON argument sits between the first '(' and the closing ')' at the end of the
        // message.
        JSONObject data = new JSONObject(msg.substring(msg.indexOf('(') + 1, msg.length() - 1));
        assertEquals(userId, SessionUtils.getThirdUserId());
        // The Token is the session that SessionUtils holds, with jolo_ in front.
        assertEquals("jolo_" + SessionUtils.getSession(), data.getString("Token"));
    }

    @Test
    public void loginRefusedByTheServerToastsItsMessage() {
        launch();
        game.login();
        // login starts a screen for a result; its intent is taken here so that a reply can be sent
        // back to the game by hand.
        Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
        // The sign-in screen came back without an account.
        shadowOf(game).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("user_id", "").putExtra("user_session", ""));

        // The server's refusal arrives asynchronously, hence the wait. Its message is shown as a
        // toast, and Unity receives nothing.
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录信息无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void logoutAndSwitchAccountTellTheGame() {
        launch();
        game.logoutAccount();
        // logoutAccount calls back at once, with an empty argument.
        assertEquals(Arrays.asList("SDKCallback.OnLogoutCallback()"), unityMessages());

        game.changeAccount();
        // Once its screen is answered, changeAccount sends the same empty logout callback a second
        // time.
        AppHost.answerScreen(game);
        assertEquals(Arrays.asList("SDKCallback.OnLogoutCallback()", "SDKCallback.OnLogoutCallback()"), unityMessages());
    }

    @Test
    public void roleDataOfDataType3IsPostedAndOthersAreNot() throws Exception {
        launch();
        String userId = login();
        // Three of these submissions are ignored: dataType 1, text that is not JSON, and JSON with
        // no dataType. None of them reaches the server, as the final role count of 1 shows.
        game.submitExtendData("{\"dataType\":1,\"roleID\":\"r1\",\"roleName\":\"first\"}");
        game.submitExtendData("not json");
        game.submitExtendData("{\"roleID\":\"r2\",\"roleName\":\"none\"}");
        // serverID and vipLevel are sent as JSON numbers; the server records serverId as the
        // string 7.
        game.submitExtendData("{\"dataType\":3,\"roleID\":\"r9\",\"roleName\":\"hero\",\"roleLevel\":\"12\","
                + "\"serverID\":7,\"serverName\":\"S7\",\"vipLevel\":3}");

        // Posting is asynchronous; the wait ends once the server has a role r9 for this user.
        AppHost.await(() -> server.user(userId).roles.containsKey("r9"));
        Map<String, String> role = server.user(userId).roles.get("r9");
        assertEquals("hero", role.get("roleName"));
        assertEquals("12", role.get("level"));
        assertEquals("7", role.get("serverId"));
        assertEquals("S7", role.get("serverName"));
        // jfGameId 88 is not in the submitted JSON; it is added on the way to the server.
        assertEquals("88", role.get("jfGameId"));
        assertEquals(1, server.user(userId).roles.size());
        // Posting the role also stores its serverName, S7, in SessionUtils.
        assertEquals("S7", SessionUtils.getServiceName());
    }

    @Test
    public void lifecycleIsForwardedToTheSdk() {
        // setup() runs create, start and resume; with pause and stop after it, all three YxSdk
        // logs appear.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();

        assertTrue(logged("YxSdk", "showFloatView()"));
        assertTrue(logged("YxSdk", "onPause() called"));
        assertTrue(logged("YxSdk", "removeFloatView() called"));
    }
}

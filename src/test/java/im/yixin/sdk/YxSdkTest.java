/*
 * Exercises YxSdk from the game's side on top of SdkTestBase. It covers start-up through
 * InitdataActivity, including the refused-storage and no-network tips, and payment through the
 * JoloSDK screen. It also covers the minor limits that follow from the age and played time set on
 * SdkServer, and the account dialogs of DialogUtils. Outcomes are read from YxSdk's log lines,
 * from toasts, from dialog views found by id name, and from what SdkServer recorded for the user.
 */
package im.yixin.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.alvinex.wzcq.yxGame.MainActivity;
import com.jolo.sdk.JoloSDK;

import im.yixin.sdk.base.utils.DialogUtils;
import im.yixin.sdk.base.utils.HeartbeatTask;
import im.yixin.sdk.services.bean.AddSmallNumBean;
import im.yixin.sdk.ui.activity.InitdataActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YxSdkTest extends SdkTestBase {

    @Test
    public void initIsAnsweredThroughRequest1000() {
        launch();

        assertTrue(logged("YxSdk", "sdk 初始化 true"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageRefusedShowsFirstTipThenSettingsThenSecondTip() {
        // Built without granting storage, so InitdataActivity asks for the permission and stays
        // open.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        InitdataActivity init = AppHost.startInit(game);
        assertFalse(init.isFinishing());

        // The denial is delivered by hand with the request code that InitdataActivity used.
        init.onRequestPermissionsResult(shadowOf(init).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog first = ShadowDialog.getLatestDialog();
        // The first tip's open button dismisses the tip and starts the app's details settings page
        // with result code 100, the code onActivityResult checks for.
        first.findViewById(id("sdk_tvbutton_to_open_jurisdiction")).performClick();
        assertFalse(first.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(init).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(100, settings.requestCode);

        // Coming back with the permission still refused brings a second, different tip. Its open
        // button leaves it showing; only play game finishes InitdataActivity.
        shadowOf(init).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(id("sdk_tvbutton_to_open_jurisdiction")).performClick();
        assertTrue(second.isShowing());
        second.findViewById(id("sdk_tvbutton_play_game")).performClick();
        assertTrue(init.isFinishing());
    }

    @Test
    public void firstTipPlayGameWithNoListenerStillFinishes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain host and a null listener: play game on the first tip must still finish
        // InitdataActivity when init was given no listener.
        YxSdk.getInstance().init(host, null);
        InitdataActivity init = AppHost.startInit(host);
        init.onRequestPermissionsResult(shadowOf(init).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(id("sdk_tvbutton_play_game")).performClick();
        assertTrue(init.isFinishing());
    }

    @Test
    public void noNetworkShowsTheNetStateTip() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkConnected false, so onCreate shows the net-state
        // tip and never asks for storage.
        shadowOf(cm).setActiveNetworkInfo(null);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.startInit(game);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(visible(tip, "sdk_tvbutton_exit_game"));
        assertFalse(shadowOf(tip).isCancelable());
    }

    @Test
    public void payIsCancelledOnTheJoloScreenAndTheGameToasts() throws Exception {
        launch();
        login();
        // amount 1.1 reaches the payment screen as 110, the price times 100.
        game.pay(order("A1", "1.1"));

        // The payment screen starts asynchronously. Peeking waits for it without taking it, which
        // leaves it for answerScreen.
        AppHost.await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent screen = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertEquals("110", new JSONObject(screen.getStringExtra("order")).getString("amount"));
        // With the paid flag off, the screen answers as a cancellation, which YxSdk logs and
        // reports to the game as a failure toast.
        AppHost.answerScreen(game);
        assertTrue(logged("YxSdk", "SDK 取消支付"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void priceNotWholeCentsIsRefusedBeforeAnyRequest() throws Exception {
        launch();
        String userId = login();
        // 0.001 times 100 is 0.1, not a whole number, so pay fails right after its entry log. The
        // payment verification step is never logged, and the server holds no order.
        game.pay(order("A2", "0.001"));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("YxSdk", "sdk 支付调用"));
        assertFalse(logged("YxSdk", "防沉迷支付验证"));
        assertTrue(server.user(userId).orders.isEmpty());
    }

    @Test
    public void paidAnswerFailsItsSignatureCheck() throws Exception {
        launch();
        login();
        // The paid flag makes the screen answer as paid, but the answer's signature does not
        // verify, so the result is still a failure.
        JoloSDK.setPaidForTest(true);
        game.pay(order("A3", "6"));
        AppHost.answerScreen(game);

        assertTrue(logged("YxSdk", "支付结果签名校验失败"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payOverTheMinorLimitOpensTheTipWithConfirmOnly() throws Exception {
        launch();
        // The privacy tip is the latest dialog at this point; waiting for a different one detects
        // the new tip.
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Age 12 paying 68, above the 50 named in the message: the tip offers only confirm, no
        // payment screen is started, and pay fails.
        server.user(login()).age = 12;
        game.pay(order("A4", "68"));

        AppHost.await(() -> ShadowDialog.getLatestDialog() != privacy);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("8至16周岁用户单次充值不得超过50元", ((TextView) tip.findViewById(id("healthy_tip_info"))).getText().toString());
        assertTrue(visible(tip, "tip_confirm"));
        assertFalse(visible(tip, "sdk_exit_game"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
        tip.findViewById(id("tip_confirm")).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void heartbeatPastTheMinorDailyTimeOpensTheTipWithExitOnly() throws Exception {
        launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        SdkServer.User user = server.user(login());
        user.age = 15;
        // 90 minutes, 90 × 60 × 1000 = 5,400,000 ms, of play for a 15-year-old. One HeartbeatTask
        // run is enough for the answer to open the tip, and that tip offers only exit.
        user.playedMillis = 90 * 60 * 1000L;
        new HeartbeatTask().run();

        AppHost.await(() -> ShadowDialog.getLatestDialog() != privacy);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("您今日的游戏时长已用完，请合理安排游戏时间", ((TextView) tip.findViewById(id("healthy_tip_info"))).getText().toString());
        assertTrue(visible(tip, "sdk_exit_game"));
        assertFalse(visible(tip, "tip_confirm"));
    }

    @Test
    public void addSmallNumChecksTheNameAndAnswersTheCaller() throws Exception {
        launch();
        login();
        AccountActivity caller = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The dialog is shown over caller, which receives the outcome through its private methods.
        Dialog dialog = DialogUtils.addSmallNum(caller);
        // An empty name is refused at once with a toast.
        dialog.findViewById(id("yixin_sdk_tvbutton_confirm_add")).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(id("yixin_sdk_small_num_name"))).setText(" alt01 ");
        // The name is trimmed, so " alt01 " is added as alt01. Adding it again brings back the
        // already-exists error through showErrorMessage.
        dialog.findViewById(id("yixin_sdk_tvbutton_confirm_add")).performClick();
        AppHost.await(() -> caller.answer != null);
        assertEquals("alt01", caller.answer.getData());
        dialog.findViewById(id("yixin_sdk_tvbutton_confirm_add")).performClick();
        AppHost.await(() -> caller.error != null);
        assertEquals("账号已存在", caller.error);
        dialog.findViewById(id("yixin_sdk_cancle_add_small_number")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void explainAndRulesDialogsCloseWithTheirButton() {
        launch();
        DialogUtils.showSmallNumExplain(game);
        Dialog explain = ShadowDialog.getLatestDialog();
        explain.findViewById(id("yixin_sdk_close_small_number_explain")).performClick();
        assertFalse(explain.isShowing());

        DialogUtils.showUserRulesTip(game);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertNotSame(explain, rules);
        rules.findViewById(id("yixin_sdk_button_rules_confirm")).performClick();
        assertFalse(rules.isShowing());
    }

    /** A library caller of addSmallNum: the SDK answers it by these method names. */
    public static class AccountActivity extends Activity {
        /**
         * Set through refreshAddAccount. Private methods can only be reached from outside by
         * reflection, so both methods must keep these names and parameter types.
         */
        AddSmallNumBean answer;
        String error;

        private void refreshAddAccount(AddSmallNumBean bean) {
            answer = bean;
        }

        private void showErrorMessage(Integer code, String msg) {
            error = msg;
        }
    }

    private static String order(String orderId, String amount) {
        // Builds the game's pay JSON from the given order id and amount; every other field is
        // fixed.
        return "{\"app_order_Id\":\"" + orderId + "\",\"amount\":\"" + amount + "\",\"product_Id\":\"p1\","
                + "\"product_name\":\"Gold Pack\",\"product_desc\":\"60 gold\",\"sid\":\"1\",\"serverName\":\"S1\","
                + "\"game_Role_Id\":\"r1\",\"app_user_Name\":\"hero\"}";
    }

    private static int id(String name) {
        // Resolves an id name in the application's package, so views of SDK dialogs are found
        // without a generated R class.
        Context ctx = RuntimeEnvironment.getApplication();
        return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
    }
}

/*
 * The app's host here: starts the app under Robolectric as Android would, with the SDK's server
 * stand-in running on this machine and the SDK pointed at it, plays the user's and the game's
 * part (agree, log in, pay), and prints what the screen shows and what the game receives.
 * Run it with: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 * Its helpers also answer the screens the app opens for the tests.
 */
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvinex.wzcq.yxGame.MainActivity;
import com.jolo.sdk.JoloSdkActivity;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.ui.activity.InitdataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("launcher.properties")) {
            settings.load(in);
        }
        SdkServer server = SdkServer.start(new URL(settings.getProperty("versionConfigUrl")).getPort());
        System.setProperty("yxsdk.baseURL", server.baseUrl());
        try {
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            print("game view", game.getWindow().getDecorView().findViewById(android.R.id.content));
            Dialog privacy = ShadowDialog.getLatestDialog();
            print("privacy tip", privacy.getWindow().getDecorView());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            startInit(game);

            privacy.findViewById(app.res.ViewIdRes.btn_wz_agreement_agree).performClick();
            await(() -> ShadowDialog.getLatestDialog() != privacy || versionChecked());
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != privacy) {
                print("version check", shown.getWindow().getDecorView());
            } else {
                System.out.println("[version check] up to date, no notice");
            }

            game.login();
            answerScreen(game);
            await(() -> !ShadowLog.getLogsForTag("Unity").isEmpty());

            game.pay("{\"app_order_Id\":\"A1001\",\"amount\":\"6\",\"product_Id\":\"p6\",\"product_name\":\"60元宝\","
                    + "\"product_desc\":\"60元宝\",\"sid\":\"1\",\"serverName\":\"S1\",\"game_Role_Id\":\"r1\",\"app_user_Name\":\"hero\"}");
            answerScreen(game);
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());

            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
                System.out.println("[game receives] " + item.msg);
            }
        } finally {
            YxSdk.getInstance().outTimeout();
            server.stop();
        }
    }

    private static boolean versionChecked() {
        return app.manager.VersionRegistry.wbVersionManager != null
                && app.manager.VersionRegistry.wbVersionManager.assetsVersion != null;
    }

    /**
     * Opens the SDK's init screen that the game started, which hands on to the Jolo init screen,
     * and hands its answer back to the game.
     */
    public static InitdataActivity startInit(Activity game) {
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        InitdataActivity init = Robolectric.buildActivity(InitdataActivity.class, started).setup().get();
        if (init.isFinishing()) {
            answerScreen(game);
        }
        return init;
    }

    /**
     * Waits for the Jolo screen that activity starts for a result, opens it and hands its result
     * back, as Android would.
     */
    public static void answerScreen(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        JoloSdkActivity screen = Robolectric.buildActivity(JoloSdkActivity.class, started.intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Runs the main looper until done holds or 10 s pass: the server's answers arrive there from
     * background threads.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void print(String screen, View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("[" + screen + "] " + root.getClass().getSimpleName() + text);
    }

    private static void collect(View v, StringBuilder text) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text.append(" | ").append(((TextView) v).getText());
        } else if (v.getClass().getName().startsWith("com.unity3d")) {
            text.append(" | ").append(v.getClass().getName());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}

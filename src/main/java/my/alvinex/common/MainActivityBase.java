/*
 * In onCreate, the Unity view is created and set as content, then the subclass's initOnCreate
 * runs, then the privacy tip is shown, in that order. Every SDK action is left to the subclass
 * through the abstract methods. The two send methods pass a JSON string unchanged to
 * OnLoginCallback or OnLogoutCallback on GAME_OBJECT.
 */
package my.alvinex.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import app.dialog.PrivacyDialog;
import app.manager.UpdateFlow;
import app.res.ViewIdRes;

/**
 * The game's activity: shows the Unity view, lets the subclass start the SDK, then shows the
 * privacy tip. The game calls login, pay and the others on it; login and logout results go back
 * to the game through UnitySendMessage.
 */
public abstract class MainActivityBase extends Activity {
    /**
     * The game object that receives the SDK's callbacks.
     */
    public static final String GAME_OBJECT = "SDKCallback";

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and set as content before initOnCreate, so mUnityPlayer is already in place when
        // the subclass's set-up runs.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        initOnCreate();
        showPrivacyTip();
    }

    /**
     * Agree closes the tip and starts the version check; disagree leaves the game.
     */
    private void showPrivacyTip() {
        // Final so that both click listeners can close it. The tip cannot be cancelled, so one of
        // its two buttons has to be pressed.
        final PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.findViewById(ViewIdRes.btn_wz_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The version check starts only after the user agrees, so disagreeing never
                // reaches UpdateFlow.
                UpdateFlow.getInstance().start(MainActivityBase.this);
            }
        });
        dialog.findViewById(ViewIdRes.btn_wz_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public abstract void initOnCreate();

    public abstract void login();

    public abstract void login(String params);

    public abstract void logoutAccount();

    public abstract void changeAccount();

    public abstract void submitExtendData(String params);

    public abstract void pay(String params);

    public abstract void logout();

    public void sendLoginCallback(String json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLoginCallback", json);
    }

    public void sendLogoutCallback(String json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLogoutCallback", json);
    }
}

/*
 * Callbacks come in success and failure pairs for init, login and pay, plus account switch,
 * logout, exit and its cancel, and order creation. Implementers must match the spelling as it
 * stands, e.g. onInitFaild and onCancleExit.
 */
package im.yixin.sdk.interf;

import im.yixin.sdk.services.bean.CreatOrderInfo;
import im.yixin.sdk.services.bean.YxLoginErrorMsg;
import im.yixin.sdk.services.bean.YxLogincallBack;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.services.bean.YxPaySuccessInfo;

/**
 * The game's side of the SDK: YxSdk reports init, login, logout, exit and pay through it.
 */
public interface YxSdkEventListener {
    void onInitSuccess(String msg);

    void onInitFaild(String msg);

    void onLoginSuccess(YxLogincallBack callBack);

    void onLoginFailed(YxLoginErrorMsg errorMsg);

    void onSwitchAccountSuccess(YxLogincallBack callBack);

    void onGameSwitchAccount();

    void onLogoutLogin();

    void onExit(String msg);

    void onCancleExit(String msg);

    void onCreatedOrder(CreatOrderInfo orderInfo);

    void onPaySuccessCallback(YxPaySuccessInfo successInfo);

    void onPayFaildCallback(YxPayFaildInfo faildInfo);
}

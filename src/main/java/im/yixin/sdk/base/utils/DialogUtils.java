/*
 * Builds and shows the SDK's modal dialogs: two permission prompts, a network-failure stop, the
 * small-number explain and add dialogs, a user-rules notice and the anti-addiction tip. Each show
 * method makes a Dialog through createDialog with the YxDialog.Common style, inflates a named
 * layout, finds views by resource name through ResourceUtils, wires click listeners and shows the
 * dialog if it is not already showing. Style and layout ids are resolved against the SDK's stored
 * context, and view ids against the passed activity. The only shared state is loadingCache, which
 * dismissLoading empties one tag at a time.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.ui.activity.InitdataActivity;

import java.util.concurrent.ConcurrentHashMap;

public class DialogUtils {
  /**
   * Tag-to-dialog map that dismissLoading reads and clears; a null tag makes ConcurrentHashMap
   * throw NullPointerException.
   */
  private static ConcurrentHashMap<String, Dialog> loadingCache = new ConcurrentHashMap<>();

  private DialogUtils() {
  }

  /**
   * Blocking permission prompt. The open button opens this app's system settings page for a result
   * with request code 100 and leaves the dialog up. The play button reports init success to the
   * listener, if one is set, and finishes the activity.
   */
  public static void showJurisdiction(final InitdataActivity context) {
    final Dialog jurisdictionDialog = DialogUtils
      .createDialog(context,
        ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
    View view = View.inflate(jurisdictionDialog.getContext(),
      ResourceUtils.getLayoutId(YxSdk.getInstance().context, "yixin_sdk_dialog_get_jurisdiction"),
      null);
    jurisdictionDialog.setContentView(view);
    // Both are disabled so back and outside touches cannot close it; only the buttons act.
    jurisdictionDialog.setCanceledOnTouchOutside(false);
    jurisdictionDialog.setCancelable(false);
    view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          intent.setData(Uri.fromParts("package", context.getPackageName(), null));
          context.startActivityForResult(intent, 100);
        }
      });
    view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_play_game"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Checked because the listener may be unset; skipping it still lets the activity finish.
          if (null != YxSdk.getInstance().getSdkEventListener()) {
            YxSdk.getInstance().getSdkEventListener().onInitSuccess("初始化成功");
          }
          context.finish();
        }
      });
    if (!jurisdictionDialog.isShowing()) {
      jurisdictionDialog.show();
    }
  }

  /**
   * Explanation dialog closed by its close button or the back key; only outside touches are
   * ignored, since setCancelable keeps its default.
   */
  public static void showSmallNumExplain(final Activity context) {
    final Dialog dialog = DialogUtils
      .createDialog(context,
        ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
    View view = View.inflate(dialog.getContext(),
      ResourceUtils.getLayoutId(YxSdk.getInstance().context, "yixin_sdk_dialog_small_number_explain"),
      null);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    view.findViewById(ResourceUtils.getId(context, "yixin_sdk_close_small_number_explain"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Confirm sends the trimmed account name through the HTTP proxy with the session and channel id
   * but leaves the dialog open. The returned dialog is the handle for closing it, and cancel
   * dismisses it.
   */
  public static Dialog addSmallNum(final Activity context) {
    final Dialog dialog = DialogUtils
      .createDialog(context,
        ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
    View view = View.inflate(dialog.getContext(),
      ResourceUtils.getLayoutId(YxSdk.getInstance().context, "yixin_sdk_dialog_add_small_number"),
      null);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    final EditText sdk_small_num_name = view
      .findViewById(ResourceUtils.getId(context, "yixin_sdk_small_num_name"));
    view.findViewById(ResourceUtils.getId(context, "yixin_sdk_cancle_add_small_number"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });

    view.findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_confirm_add"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Any exception from the empty check or the request lands in the catch, and its message
          // is shown as a toast; if the check throws, no request is sent.
          try {
            String account = sdk_small_num_name.getText().toString().trim();
            RuleUtils.checkEmpty(account, "请输入账号");
            ProxyUtils.getHttpProxy()
              .addAccount(context,"member/account/addAccount",
                SessionUtils.getSession(), SessionUtils.getChannelId(context), account);
          } catch (Exception e) {
            ToastUtils.show(e.getMessage());
          }
        }
      });
    if (!dialog.isShowing()) {
      dialog.show();
    }
    return dialog;
  }

  /**
   * One-button notice; confirm dismisses it and the back key also closes it.
   */
  public static void showUserRulesTip(final Activity context) {
    final Dialog dialog = DialogUtils
      .createDialog(context,
        ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
    View view = View.inflate(dialog.getContext(),
      ResourceUtils.getLayoutId(YxSdk.getInstance().context, "yixin_sdk_user_rules_layout"),
      null);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);

    view.findViewById(ResourceUtils.getId(context, "yixin_sdk_button_rules_confirm"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Blocking network-failure dialog with a single exit button. It goes to the home screen first,
   * then finishes the activity, then System.exit(0) ends the whole process, so no code after the
   * click runs.
   */
  public static void showNetState(final InitdataActivity context) {
    final Dialog dialog = DialogUtils
      .createDialog(context,
        ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
    View view = View.inflate(dialog.getContext(),
      ResourceUtils.getLayoutId(YxSdk.getInstance().context, "yixin_sdk_dialog_internet_state"),
      null);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit_game"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent home = new Intent(Intent.ACTION_MAIN);
          home.addCategory(Intent.CATEGORY_HOME);
          context.startActivity(home);
          context.finish();
          System.exit(0);
        }
      });


    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Same choices as showJurisdiction on another layout, except each button dismisses the dialog
   * before acting.
   */
  public static void showJurisdictionOne(final InitdataActivity context) {
    final Dialog jurisdictionDialog = DialogUtils
      .createDialog(context,
        ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
    View view = View.inflate(jurisdictionDialog.getContext(),
      ResourceUtils.getLayoutId(YxSdk.getInstance().context, "yixin_sdk_dialog_get_jurisdiction_one"),
      null);
    jurisdictionDialog.setContentView(view);
    jurisdictionDialog.setCanceledOnTouchOutside(false);
    jurisdictionDialog.setCancelable(false);
    view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          jurisdictionDialog.dismiss();
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          intent.setData(Uri.fromParts("package", context.getPackageName(), null));
          context.startActivityForResult(intent, 100);
        }
      });
    view.findViewById(ResourceUtils.getId(context, "sdk_tvbutton_play_game"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          jurisdictionDialog.dismiss();
          if (null != YxSdk.getInstance().getSdkEventListener()) {
            YxSdk.getInstance().getSdkEventListener().onInitSuccess("初始化成功");
          }

          context.finish();
        }
      });
    if (!jurisdictionDialog.isShowing()) {
      jurisdictionDialog.show();
    }
  }

  /**
   * Removes the entry before dismissing, so the tag is cleared even if dismiss throws; that
   * exception is printed, not rethrown, and an unknown tag does nothing.
   */
  public static void dismissLoading(String tag) {
    final Dialog dialog = loadingCache.get(tag);
    if (dialog != null) {
      loadingCache.remove(tag);
      try {
        dialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Blocking tip that shows msg and returns the dialog. For codes 904 to 907 only the confirm
   * button shows, and it just dismisses. For any other code only the exit button shows; it
   * dismisses, removes the float view and reports exit. A null code throws NullPointerException at
   * the switch.
   */
  public static Dialog showFangChenMiTip(final Activity context, String code, String msg) {
    final Dialog dialog = DialogUtils
      .createDialog(context,
        ResourceUtils.getStyleId(YxSdk.getInstance().context, "YxDialog.Common"));
    View view = View.inflate(dialog.getContext(),
      ResourceUtils.getLayoutId(YxSdk.getInstance().context, "yixin_sdk_dialog_healthy_tip"),
      null);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    ((TextView) view.findViewById(ResourceUtils.getId(context, "healthy_tip_info")))
      .setText(msg);
    TextView tip_confirm = view.findViewById(ResourceUtils.getId(context, "tip_confirm"));
    // Hidden by default. Code "901" keeps it hidden with exit visible, while "905" swaps the two.
    tip_confirm.setVisibility(View.GONE);
    TextView sdk_exit_game = view.findViewById(ResourceUtils.getId(context, "sdk_exit_game"));
    switch (code) {
      case "904":
      case "905":
      case "906":
      case "907":
        tip_confirm.setVisibility(View.VISIBLE);
        sdk_exit_game.setVisibility(View.GONE);
        break;
    }
    view.findViewById(ResourceUtils.getId(context, "sdk_exit_game"))
      .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          YxSdk.getInstance().removeFloatView();
          YxSdk.getInstance().getSdkEventListener().onExit("退出游戏");
        }
      });
    tip_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    if (!dialog.isShowing()) {
      // Each show first reports a pay failure carrying the literal "code" and msg, whatever the
      // code was; the listener must be set, since it is used here and in the exit handler.
      YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo("code", msg));
      dialog.show();
    }
    return dialog;
  }

  /**
   * Sole place dialogs are built; callers pass a style id resolved from YxDialog.Common.
   */
  public static Dialog createDialog(Context context, int themeId) {
    return new Dialog(context, themeId);
  }

  /**
   * True only for Activity instances, so false for null.
   */
  private static boolean isActivity(Object activity) {
          return activity instanceof Activity;
  }
}

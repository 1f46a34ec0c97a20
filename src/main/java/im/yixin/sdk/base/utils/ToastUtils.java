/*
 * init keeps the application context, so toasts hold no activity. Calling show before init passes
 * a null context and fails.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具，init 之后在主线程调用 show
 */
public class ToastUtils {
    private static Context context;

    private ToastUtils() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

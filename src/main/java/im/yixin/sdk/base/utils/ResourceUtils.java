/*
 * Looks up a style, layout or view id by name in the context's own package. getIdentifier returns
 * 0 when no such resource exists, so callers must check for 0.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

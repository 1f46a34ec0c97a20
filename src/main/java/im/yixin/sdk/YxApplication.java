/*
 * Application subclass that, when the process starts, logs its creation and initialises the xUtils
 * framework through x.Ext.init with itself.
 */
package im.yixin.sdk;

import android.app.Application;
import android.util.Log;

import org.xutils.x;

public class YxApplication extends Application {
    private static final String TAG = "YXSDK";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "YxApplication onCreate() called");
        x.Ext.init(this);
    }
}

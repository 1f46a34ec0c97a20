/*
 * Receives the body of a proxied request and reads its numeric code and message, then reports back
 * to the caller's object by reflection. For codes 1, 0 and 900 to 907 it parses the whole JSON
 * into the result class and passes it to the refresh method. Any other code, or any parse failure,
 * goes to the error method with the code and a message. Transport failures map to fixed codes and
 * messages.
 */
package im.yixin.sdk.services.http;

import android.util.Log;

import im.yixin.sdk.base.utils.JsonUtils;
import im.yixin.sdk.base.utils.ReflectUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HttpResponseHandler implements Callback.CommonCallback<String> {

    private static final String OPCODE = "code";
    private static final String REASON = "msg";

    private static final int HTTP_SUCCESS = 1;
    private Object context;
    private Class<?> resultCls;
    private String refreshMethod;
    private String errorMethod;
    /**
     * opcode is a field. If a failure occurs before the code is read, the error call reports the
     * value left by an earlier response, or 0 on a new handler.
     */
    private int opcode;
    private String mReason;

    private static final String TAG = "YxSdk_HTTP";

    public HttpResponseHandler(Object context, Class<?> resultCls, String refreshMethod, String errorMethod) {
        this.context = context;
        this.resultCls = resultCls;
        this.refreshMethod = refreshMethod;
        this.errorMethod = errorMethod;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            this.opcode = jsonObject.getInt(OPCODE);
            this.mReason = jsonObject.getString(REASON);
            Log.d(TAG, "response: " + jsonObject.toString());
            switch (opcode) {
                case HTTP_SUCCESS:
                    // The whole response object is handed to the parser along with the result
                    // class, not just one field of it.
                    Object object = JsonUtils.parserJSONObject(new JSONObject(jsonObject.toString()), resultCls);
                    ReflectUtils.invokeMethod(context, refreshMethod, object, resultCls);
                    return;

                // 这些返回码同样交给刷新方法处理
                case 0:
                case 900:
                case 901:
                case 902:
                case 903:
                case 904:
                case 905:
                case 906:
                case 907:
                    Object object1 = JsonUtils.parserJSONObject(new JSONObject(jsonObject.toString()), resultCls);
                    ReflectUtils.invokeMethod(context, refreshMethod, object1, resultCls);
                    return;

                default:
                    // Throwing here lets the shared catch forward the server's message together
                    // with the code. For example, code 500 with msg "x" calls errorMethod(500,
                    // "x").
                    throw new JSONException(jsonObject.getString(REASON));
            }
        } catch (Exception e) {
            // This is also reached when the body is not JSON or lacks code or msg. In that case
            // the exception's own message becomes the text.
            ReflectUtils.invokeMethod(context, errorMethod, opcode, e.getMessage(), Integer.class, String.class);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.d(TAG, ex.toString());
        // ConnectException is a subclass of SocketException, so it must be tested first to get its
        // own message. Both branches report code 456.
        if (ex instanceof ConnectException) {
            ReflectUtils.invokeMethod(context, errorMethod, 456, "与服务器请求失败，请重试", Integer.class, String.class);
        } else if(ex instanceof SocketTimeoutException || ex instanceof SocketException) {
            ReflectUtils.invokeMethod(context, errorMethod, 456, "连接超时，请稍后重试", Integer.class, String.class);
        } else {
            // Any other throwable reports code 444.
            ReflectUtils.invokeMethod(context, errorMethod, 444, "网络连接不可用", Integer.class, String.class);
        }
    }

    /**
     * Cancellation and completion need no action; only success and error reach the caller.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}

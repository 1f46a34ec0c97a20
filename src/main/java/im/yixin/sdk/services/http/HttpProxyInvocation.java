/*
 * Turns calls on an interface whose methods carry HttpRequest into asynchronous xUtils POST
 * requests. The first call argument receives the outcome through an HttpResponseHandler, and the
 * second is the path appended to the base URL. The remaining arguments are body values, paired by
 * position with the annotation's argument names. Values may be Base64-encoded, a sign field is
 * added, and each request is logged with password and token masked.
 */
package im.yixin.sdk.services.http;

import android.util.Log;

import com.google.gson.Gson;

import im.yixin.sdk.base.utils.ReflectUtils;
import im.yixin.sdk.base.utils.SecurityUtils;
import im.yixin.sdk.base.utils.SignUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpProxyInvocation implements InvocationHandler {
    private static final String TAG = "YxSdk_HTTP";

    @Override
    public Object invoke(Object proxy, Method method, Object[] objects) throws Throwable {
        String[] arguments = method.getAnnotation(HttpRequest.class).arguments();
        Class<?> cls = method.getAnnotation(HttpRequest.class).resultClass();
        String refreshMethod = method.getAnnotation(HttpRequest.class).refreshMethod();
        // The system property yxsdk.baseURL, when set, points every call at another server.
        String baseURL = System.getProperty("yxsdk.baseURL", method.getAnnotation(HttpRequest.class).baseURL());
        String errorMethod = method.getAnnotation(HttpRequest.class).errorMethod();
        boolean isBase64 = method.getAnnotation(HttpRequest.class).isBase64();
        // objects[0] is the object on which the handler later calls the refresh or error method by
        // reflection.
        HttpResponseHandler httpCallBack = ReflectUtils.constructHttpResponse(objects[0], cls, refreshMethod, errorMethod);
        x.http().post(getRequestBody(arguments, objects, baseURL, isBase64), httpCallBack);
        // The request runs asynchronously, so no result exists yet. The returned object is
        // discarded because every interface method is void.
        return new Object();
    }

    public boolean isContainsToken(String[] arguments, String value) {
        List<String> strings = Arrays.asList(arguments);
        return strings.contains(value);
    }


    private RequestParams getRequestBody(String[] arguments, Object[] objects, String baseURL, boolean isBase64) {
        logRequest(arguments, objects, baseURL + objects[1].toString());
        // For example, path "init" gives baseURL + "init". objects[1] must not be null.
        RequestParams requestParams = new RequestParams(baseURL + objects[1].toString());
        if(arguments.length != 0) {
            for (int i = 0; i < arguments.length; i++) {
                // Argument name i pairs with call argument i + 2, after the callback object and
                // the path. A null value makes toString throw.
                requestParams.addBodyParameter(arguments[i], isBase64 ? SecurityUtils.encodeBase64String(objects[i + 2].toString()) : objects[i + 2].toString());
            }
            // The sign is computed from the argument names and the raw, unencoded call arguments.
            // It is added only when there is at least one argument.
            requestParams.addBodyParameter("sign", SignUtil.getSign(arguments, objects));
        }
        return requestParams;
    }

    private void logRequest(String[] arguments, Object[] objects, String baseURL) {
        HashMap<String, Object> map = new HashMap<>();
        // The key baseUrl holds the full request URL, path included.
        map.put("baseUrl", baseURL);
        for(int i = 0; i<arguments.length; i++) {
            // 密码和令牌不写入日志
            Object value = "pwd".equals(arguments[i]) || "token".equals(arguments[i]) ? "***" : objects[i + 2];
            // Masking keys only on the argument name. All other fields are logged as passed,
            // without Base64 encoding.
            map.put(arguments[i], value);
        }
        Log.d(TAG, String.format("request = %s", new Gson().toJson(map)));
    }
}

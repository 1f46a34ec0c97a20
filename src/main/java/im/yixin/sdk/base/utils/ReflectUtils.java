/*
 * Calls result handlers by method name. constructHttpResponse pairs a target with its success and
 * error method names, and invokeMethod runs such a method with one or two arguments.
 */
package im.yixin.sdk.base.utils;

import android.util.Log;

import im.yixin.sdk.services.http.HttpResponseHandler;

import java.lang.reflect.Method;

/**
 * 反射调用请求结果的回调方法
 */
public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    public static HttpResponseHandler constructHttpResponse(Object context, Class<?> resultCls, String refreshMethod, String errorMethod) {
        return new HttpResponseHandler(context, resultCls, refreshMethod, errorMethod);
    }

    public static void invokeMethod(Object target, String methodName, Object arg, Class<?> argType) {
        invoke(target, methodName, new Object[]{arg}, argType);
    }

    public static void invokeMethod(Object target, String methodName, Object arg1, Object arg2, Class<?> argType1, Class<?> argType2) {
        invoke(target, methodName, new Object[]{arg1, arg2}, argType1, argType2);
    }

    /**
     * The method is looked up among the target class's own declared methods, so private ones are
     * found too. A missing method or one that throws is logged, not thrown.
     */
    private static void invoke(Object target, String methodName, Object[] args, Class<?>... argTypes) {
        try {
            // Only the target's runtime class is searched, not its superclasses. Parameter types
            // must match exactly: a method taking int is not found with Integer.class.
            Method method = target.getClass().getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            // A null argument is allowed for an object parameter. An exception thrown by the
            // called method arrives wrapped and is logged below.
            method.invoke(target, args);
        } catch (Exception e) {
            Log.e(TAG, String.format("invoke %s.%s failed", target.getClass().getSimpleName(), methodName), e);
        }
    }
}

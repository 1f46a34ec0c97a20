/*
 * Builds a new dynamic proxy on each call. Every IHttpService method invoked on it is routed to a
 * new HttpProxyInvocation's invoke.
 */
package im.yixin.sdk.base.utils;

import im.yixin.sdk.services.http.HttpProxyInvocation;
import im.yixin.sdk.services.http.IHttpService;

import java.lang.reflect.Proxy;

/**
 * IHttpService 的动态代理，每次调用由 HttpProxyInvocation 发出请求
 */
public class ProxyUtils {
    private ProxyUtils() {
    }

    public static IHttpService getHttpProxy() {
        return (IHttpService) Proxy.newProxyInstance(IHttpService.class.getClassLoader(),
                new Class<?>[]{IHttpService.class}, new HttpProxyInvocation());
    }
}

/*
 * Runtime method annotation that tells the HTTP proxy which body fields to send and which class to
 * parse the reply into. It also names the callback methods to invoke and whether to Base64-encode
 * values.
 */
package im.yixin.sdk.services.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is required because the proxy reads the annotation with getAnnotation during
 * each call.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {
    /**
     * 接口地址
     */
    String baseURL() default "https://api.sdk-service.example/api/";

    /**
     * 参数
     */
    String[] arguments();

    /**
     * 刷新数据方法
     */
    String refreshMethod();

    /**
     * 返回类型
     */
    Class<?> resultClass();

    /**
     * 出错方法
     */
    String errorMethod() default "showErrorMessage";
    /**
     * 编码
     */
    boolean isBase64() default true;
}

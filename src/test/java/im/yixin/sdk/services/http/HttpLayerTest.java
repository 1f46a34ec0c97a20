/*
 * Tests how HttpResponseHandler sorts an answer into a success or an error callback, and how the
 * ProxyUtils proxy posts to the base URL given by the yxsdk.baseURL property. The handler takes a
 * target, a bean class and two method names, parses the body and calls the named method; Caller
 * records what arrives. Handler tests call onSuccess and onError directly and check at once. Proxy
 * answers come later, so those tests poll with AppHost.await.
 */
package im.yixin.sdk.services.http;

import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.SignUtil;
import im.yixin.sdk.services.bean.FusionBean;
import im.yixin.sdk.services.bean.LoginBean;
import im.yixin.sdk.services.bean.SignOrderBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import standin.AppHost;
import standin.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /** Receives answers by the method names IHttpService's annotations give. */
    static class Caller {
        Object result;
        /**
         * This stays null unless the error callback ran, which the success cases check.
         */
        Integer code;
        String msg;

        /**
         * All four methods are private and never called in this class, so the handler reaches them
         * only by the names passed in; renaming one breaks dispatch.
         */
        private void refresh(FusionBean bean) {
            result = bean;
        }

        private void refreshHeartbeat(LoginBean bean) {
            result = bean;
        }

        private void getEncrptStrSuccess(SignOrderBean bean) {
            result = bean;
        }

        private void showErrorMessage(Integer code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    @After
    public void clearBaseUrl() {
        // Tests set this property to redirect the proxy, and clearing it after each test returns
        // the next test to the default.
        System.clearProperty("yxsdk.baseURL");
    }

    @Test
    public void answersGoToRefreshOrErrorByCode() {
        // Codes 1, 0 and 905 all count as success, and the code stays a string inside FusionBean.
        for (String code : new String[]{"1", "0", "905"}) {
            Caller caller = answer("{\"code\":" + code + ",\"msg\":\"m\",\"data\":\"d\"}");
            assertEquals(code, ((FusionBean) caller.result).getCode());
            assertEquals("d", ((FusionBean) caller.result).getData());
            assertNull(caller.code);
        }
        // Any other code, here 2, goes to the error callback with the server's own msg, and a body
        // that is not JSON gives error code 0.
        Caller refused = answer("{\"code\":2,\"msg\":\"账号已存在\"}");
        assertNull(refused.result);
        assertEquals(Integer.valueOf(2), refused.code);
        assertEquals("账号已存在", refused.msg);

        Caller unreadable = answer("<html>");
        assertNull(unreadable.result);
        assertEquals(Integer.valueOf(0), unreadable.code);
    }

    @Test
    public void networkFailuresGive456Or444() {
        // Refused connections and timeouts both give 456, with different messages, while any other
        // IOException gives 444.
        assertEquals("456 与服务器请求失败，请重试", failure(new ConnectException("refused")));
        assertEquals("456 连接超时，请稍后重试", failure(new SocketTimeoutException("timeout")));
        assertEquals("444 网络连接不可用", failure(new IOException("HTTP 500")));
    }

    @Test
    public void proxyPostsSignedFormsToTheBaseUrl() throws Exception {
        SdkServer server = SdkServer.start(0);
        System.setProperty("yxsdk.baseURL", server.baseUrl());
        try {
            // Base64 fields: the server checks the sign, then refuses the unknown session.
            Caller heartbeat = new Caller();
            ProxyUtils.getHttpProxy().heartbeat(heartbeat, "comment/antiAddtion/heartbeat", "yx10001_1_1", "no-session", "1");
            AppHost.await(() -> heartbeat.code != null);
            assertEquals("2 登录已失效", heartbeat.code + " " + heartbeat.msg);

            // Plain fields: the content arrives as it was sent.
            String content = "{\"amount\":\"600\",\"gameOrderid\":\"A1_88\"}";
            Caller sign = new Caller();
            ProxyUtils.getHttpProxy().getEncrptStr(sign, "mix/jule/getEncrptStr", content);
            AppHost.await(() -> sign.result != null);
            // The server answers with the MD5 of what it received, so a match shows the content
            // arrived unchanged.
            assertEquals(SignUtil.getMD5(content), ((SignOrderBean) sign.result).getData());
        } finally {
            server.stop();
        }

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
        // the request is refused and maps to 456.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("yxsdk.baseURL", "http://localhost:" + closedPort + "/api/");
        Caller unreachable = new Caller();
        ProxyUtils.getHttpProxy().heartbeat(unreachable, "comment/antiAddtion/heartbeat", "a", "t", "1");
        AppHost.await(() -> unreachable.code != null);
        assertEquals(Integer.valueOf(456), unreachable.code);
    }

    private static Caller answer(String body) {
        Caller caller = new Caller();
        new HttpResponseHandler(caller, FusionBean.class, "refresh", "showErrorMessage").onSuccess(body);
        return caller;
    }

    private static String failure(Throwable ex) {
        Caller caller = new Caller();
        new HttpResponseHandler(caller, FusionBean.class, "refresh", "showErrorMessage").onError(ex, false);
        return caller.code + " " + caller.msg;
    }
}

/*
 * Drives the DownloadManager singleton against local HTTP servers. It checks the states and
 * progress text the observer receives, the file written, a resume after a pause, the 404 case and
 * the install intent. The observer is registered in setUp and removed in tearDown, so only the
 * current test's callbacks are recorded. Each test uses its own appId, the key of
 * mSavedDownloadInfo. Downloads run off the test thread, so tests wait on the ended latch or poll
 * with AppHost.await.
 */
package im.yixin.sdk.services.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import im.yixin.sdk.base.utils.JsonUtils;
import im.yixin.sdk.services.bean.DownloadInfo;
import im.yixin.sdk.services.bean.InitBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import standin.AppHost;
import standin.SdkServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private SdkServer server;
    /**
     * Callbacks can come from the download thread, so these lists are copy-on-write and can be
     * read safely from the test.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final List<String> progress = new CopyOnWriteArrayList<>();
    private final CountDownLatch ended = new CountDownLatch(1);
    private final DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
        @Override
        public void onDownloadStateChanged(DownloadInfo info) {
            states.add(info.currentState);
            // Only the two final states release the latch; waiting and downloading do not.
            if (info.currentState == DownloadManager.STATE_SUCCESS || info.currentState == DownloadManager.STATE_ERROR) {
                ended.countDown();
            }
        }

        @Override
        public void onDownloadProgressChanged(DownloadInfo info) {
            progress.add(info.downloadPress);
        }
    };
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        // Under a locale with a comma decimal separator the text would read 3,00KB and the string
        // checks would fail.
        Locale.setDefault(Locale.US); // getTextPress formats with the default locale
        server = SdkServer.start(0);
        DownloadManager.getInstance().registerObserver(observer);
    }

    @After
    public void tearDown() {
        DownloadManager.getInstance().unregisterObserver(observer);
        server.stop();
        Locale.setDefault(locale);
    }

    private InitBean initBean(String appId, String url) throws Exception {
        return JsonUtils.parserJSONObject(new JSONObject("{\"code\":1,\"data\":{\"appId\":\"" + appId
                + "\",\"downloadUrl\":\"" + url + "\"}}"), InitBean.class);
    }

    private DownloadInfo download(String appId, String path) throws Exception {
        // startDownload returns before the download ends, so the test waits up to ten seconds for
        // a final state and then reads the info back by appId.
        DownloadManager.getInstance().startDownload(initBean(appId, server.url(path)), RuntimeEnvironment.getApplication());
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        return DownloadManager.getInstance().mSavedDownloadInfo.get(appId);
    }

    @Test
    public void startDownloadFetchesFileAndReportsStates() throws Exception {
        // 3072 bytes is exactly 3 KB, so the last progress text is 3.00KB/3.00KB.
        char[] body = new char[3072];
        Arrays.fill(body, 'x');
        server.put("/app.apk", new String(body));
        DownloadInfo info = download("dl-ok", "/app.apk");
        assertEquals(Arrays.asList(DownloadManager.STATE_WAITING, DownloadManager.STATE_DOWNLOADING,
                DownloadManager.STATE_SUCCESS), states);
        assertEquals(new String(body), Files.readString(new File(info.filePath).toPath()));
        assertEquals(3072, info.currentPosition);
        assertEquals("3.00KB/3.00KB", progress.get(progress.size() - 1));
    }

    @Test
    public void resumeBeforeThePausedTaskReadsAgainKeepsOneWriter() throws Exception {
        byte[] body = new byte[2048];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        CountDownLatch pausedMayRead = new CountDownLatch(1);
        CountDownLatch resumedMayEnd = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", ex -> {
            boolean resumed = ex.getRequestHeaders().containsKey("Range");
            // The first request is told 2048 bytes and gets 1024 now and 1024 after pausedMayRead.
            // Any request with a Range header is treated as the resume and gets a 206 of 1024
            // bytes: bytes 1024 to 1535 now, and the rest after resumedMayEnd.
            ex.sendResponseHeaders(resumed ? 206 : 200, resumed ? 1024 : 2048);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, resumed ? 1024 : 0, resumed ? 512 : 1024);
                out.flush();
                (resumed ? resumedMayEnd : pausedMayRead).await(10, TimeUnit.SECONDS);
                out.write(body, resumed ? 1536 : 1024, resumed ? 512 : 1024);
            } catch (InterruptedException ignored) {
            }
        });
        slow.start();
        try {
            InitBean bean = initBean("dl-resume", "http://localhost:" + slow.getAddress().getPort() + "/r.apk");
            DownloadManager m = DownloadManager.getInstance();
            m.startDownload(bean, RuntimeEnvironment.getApplication());
            DownloadInfo info = m.mSavedDownloadInfo.get("dl-resume");
            AppHost.await(() -> info.currentPosition == 1024);
            m.pauseDownload(bean);
            // Position 1024 meant the first request was blocked halfway. Starting again after the
            // pause sends the Range request, and position 1536 shows its first 512 bytes landed.
            m.startDownload(bean, RuntimeEnvironment.getApplication());
            AppHost.await(() -> info.currentPosition == 1536);
            pausedMayRead.countDown(); // the paused task's next chunk arrives while the new one downloads
            // The pause gives the old task's thread time to act on its late chunk; without it, the
            // byte check could pass only because that thread had not run yet.
            Thread.sleep(300);
            resumedMayEnd.countDown();
            assertTrue(ended.await(10, TimeUnit.SECONDS));
            assertEquals(DownloadManager.STATE_SUCCESS, info.currentState);
            // Each byte equals its index mod 256, and the file must match body exactly, so a late
            // chunk from the paused task that was appended or written at a wrong offset fails
            // here.
            assertArrayEquals(body, Files.readAllBytes(new File(info.filePath).toPath()));
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void notFoundEndsInErrorWithNoFile() throws Exception {
        // A stale file is planted under Downloads with the appId's name. After the 404, the
        // download's path must not exist, whether a stale or a partial file had been there.
        File stale = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "dl-404.apk");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[]{1, 2, 3});
        DownloadInfo info = download("dl-404", "/absent.apk");
        assertEquals(Arrays.asList(DownloadManager.STATE_WAITING, DownloadManager.STATE_DOWNLOADING,
                DownloadManager.STATE_ERROR), states);
        assertFalse(new File(info.filePath).exists());
    }

    @Test
    public void installApkViewsTheDownloadThroughTheFileProvider() throws Exception {
        server.put("/inst.apk", "apk");
        DownloadInfo info = download("inst", "/inst.apk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected intent views the download through a content URI under the provider's
        // download path, with the APK MIME type and a read grant so the receiving app can open it.
        DownloadManager.getInstance().installApk(info.filePath, activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.alvinex.wzcq.yxGame.fileProvider/download/inst.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void getTextPressFormatsKbAndMb() {
        DownloadManager m = DownloadManager.getInstance();
        // Each side picks its own unit: 1047552 is 1023 × 1024, under 1 MB, so it stays in KB,
        // while 1048576 reaches 1 MB; 1572864 is 1.5 × 1048576. The total is passed as a string.
        assertEquals("0.50KB/2.00KB", m.getTextPress(512, "2048"));
        assertEquals("1.50MB/3.00MB", m.getTextPress(1572864, "3145728"));
        assertEquals("1023.00KB/1.00MB", m.getTextPress(1047552, "1048576"));
    }
}

/*
 * Drives the launch-time version check under Robolectric. Each check points
 * VersionManager.loadClientVersion at a URL on a local SdkServer or a raw socket, waits for the
 * onVersionResult log, then asserts on Globals, on the files under the app's external files
 * directory and on the alert dialogs shown. Other tests call VersionManager, WbVersionManager and
 * AppUtil directly with hand-built JSON. Globals, GlobalConfig, VersionRegistry, DialogManager and
 * UpdateFlow hold static state, so reset clears it both before and after every test.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import app.common.AppUtil;
import app.dialog.PrivacyDialog;
import app.global.GlobalConfig;
import app.global.Globals;
import app.manager.UpdateFlow;
import app.manager.VersionRegistry;
import app.res.StringRes;
import app.res.ViewIdRes;
import app.status.UpdateStatus;
import app.ui.DialogManager;
import app.version.VersionInfo;
import app.version.remote.VersionManager;
import app.version.remote.WbVersionManager;
import app.version.remote.config.VersionConfig;

import com.alvinex.wzcq.yxGame.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.AppHost;
import standin.SdkServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing here as well as in tearDown means no test depends on how the previous one
        // ended.
        reset();
        // Port 0 asks for any free port, so tests build their addresses through server.url rather
        // than a fixed number.
        server = SdkServer.start(0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        reset();
    }

    private static void reset() throws Exception {
        Globals.updateStatus = null;
        Globals.showErrorDirectly = false;
        Globals.serverConfig = null;
        Globals.apkVersion = null;
        Globals.isFirstInstall = false;
        Globals.isCoverInstall = false;
        // 30 is the threshold every test starts from; compareSpecialResVersionAndNeedsUpdate sets
        // it relative to the device's SDK level instead.
        Globals.sdkThreshold = 30;
        GlobalConfig.errorCode = 0;
        VersionRegistry.wbVersionManager = null;
        DialogManager.getInstance().activity = null;
        UpdateFlow.getInstance().versionManager = null;
    }

    /** UpdateFlow.start with the given URL; waits for onVersionResult. */
    private VersionManager check(String url) throws Exception {
        // A plain Activity rather than MainActivity, so no privacy tip or SDK start-up runs
        // alongside the check.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Dialogs raised by the check are shown on this activity, which is where alertsContaining
        // and isFinishing observe them.
        DialogManager.getInstance().activity = activity;
        Globals.apkVersion = AppUtil.getPackageVersion(activity);
        VersionManager vm = new VersionManager(activity);
        UpdateFlow.getInstance().versionManager = vm;
        // A count rather than a yes/no, because ShadowLog keeps the entries of earlier checks in
        // the same test; only a higher count proves that this check has finished.
        int before = results();
        vm.loadClientVersion(url);
        // With a null URL the outcome, a dialog, is already in place when loadClientVersion
        // returns, so there is nothing to wait for.
        if (url != null) {
            AppHost.await(() -> results() > before);
        }
        return vm;
    }

    private static int results() {
        return (int) ShadowLog.getLogsForTag("WZCQ-LOG").stream().filter(l -> l.msg.startsWith("onVersionResult")).count();
    }

    private static long alertsContaining(String text) {
        // Counts every AlertDialog shown so far in the test, dismissed or not, whose message
        // contains text. The count is cumulative, so a second failing check in one test takes it
        // from 1 to 2. A search for 1001 would also match 1001404.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .filter(d -> String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)).count();
    }

    private static JSONObject readJson(Context ctx, String name) throws Exception {
        // Both helpers address a file by name inside getExternalFilesDir(null), where the check
        // keeps VersionFile.json and WBVersion.txt.
        return new JSONObject(Files.readString(new File(ctx.getExternalFilesDir(null), name).toPath()));
    }

    private static void writeJson(Context ctx, String name, JSONObject jo) throws Exception {
        Files.writeString(new File(ctx.getExternalFilesDir(null), name).toPath(), jo.toString());
    }

    private static JSONObject wbFile(String assets, String dex, String libSo) throws Exception {
        // Each key holds the info string as text, not as a nested object, matching how the tests
        // read it back with getString.
        return new JSONObject().put("AssetsVersionInfo", assets).put("DexVersionInfo", dex).put("LibSoVersionInfo", libSo);
    }

    private static String info(String local, String newer) throws Exception {
        return new JSONObject().put("localVersion", local).put("newVersion", newer).toString();
    }

    @Test
    public void privacyTipAgreeChecksDisagreeFinishes() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PrivacyDialog);
        assertFalse(shadowOf(tip).isCancelable());
        int before = results();
        tip.findViewById(ViewIdRes.btn_wz_agreement_agree).performClick();
        assertFalse(tip.isShowing());
        // Agreeing fills Globals.apkVersion from the package, here 1.0.0, and writes
        // VersionFile.json before this line runs, with no waiting.
        assertEquals("1.0.0", Globals.apkVersion);
        assertTrue(new File(game.getExternalFilesDir(null), "VersionFile.json").exists());
        AppHost.await(() -> results() > before); // the settings' URL: let its outcome arrive

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog tip2 = ShadowDialog.getLatestDialog();
        // The second launch's disagree button finishes its own activity, and no version check is
        // awaited.
        tip2.findViewById(ViewIdRes.btn_wz_agreement_disagree).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void firstAndCoverInstallWriteVersionFiles() throws Exception {
        // Only a default entry is served, so the check falls back to it; its newVersion, 1.0.0,
        // equals the package version, so no update notice follows.
        server.put("/v.json", "{\"VersionList\":[{\"version\":\"default\",\"newVersion\":\"1.0.0\"}]}");
        check(server.url("/v.json"));
        // No VersionFile.json existed yet, so this check counts as a first install.
        assertTrue(Globals.isFirstInstall);
        assertFalse(Globals.isCoverInstall);
        JSONObject local = readJson(activity, "VersionFile.json");
        assertEquals("1.0.0", local.getString("apkVersion"));
        // A first install records specialResVersion as "0", and gives all three parts in
        // WBVersion.txt 1.0.0 as both local and new version.
        assertEquals("0", local.getString("specialResVersion"));
        JSONObject wb = readJson(activity, "WBVersion.txt");
        for (String key : new String[]{"AssetsVersionInfo", "DexVersionInfo", "LibSoVersionInfo"}) {
            assertEquals(info("1.0.0", "1.0.0"), wb.getString(key));
        }
        assertNull("no update notice", ShadowAlertDialog.getLatestAlertDialog());

        // An older recorded package version: a cover install, the file rewritten.
        writeJson(activity, "VersionFile.json", new JSONObject().put("apkVersion", "0.9.0")
                .put("patchAssest_version", "0.9.0").put("specialResVersion", "3"));
        // Cleared by hand so that the assertion after the next check shows that check left the
        // flag false.
        Globals.isFirstInstall = false;
        check(server.url("/v.json"));
        assertFalse(Globals.isFirstInstall);
        // The recorded 0.9.0 is below the package's 1.0.0, which marks a cover install and
        // rewrites apkVersion.
        assertTrue(Globals.isCoverInstall);
        assertEquals("1.0.0", readJson(activity, "VersionFile.json").getString("apkVersion"));
    }

    @Test
    public void newerServedVersionShowsUpdateNotice() throws Exception {
        // The entry for 1.0.0 offers 1.0.1, which is newer than the package, so an alert titled
        // soft_update_title appears.
        server.put("/v.json", "{\"VersionList\":[{\"version\":\"1.0.0\",\"newVersion\":\"1.0.1\"}]}");
        check(server.url("/v.json"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertEquals(activity.getString(StringRes.soft_update_title), String.valueOf(shadowOf(notice).getTitle()));
    }

    @Test
    public void selectVersionConfigOrder() throws Exception {
        VersionManager vm = new VersionManager(RuntimeEnvironment.getApplication());
        JSONArray list = new JSONArray("[{\"version\":\"1.0.0.5\",\"newVersion\":\"exact\"},"
                + "{\"version\":\"1.0.0\",\"newVersion\":\"short\"},{\"version\":\"default\",\"newVersion\":\"default\"}]");
        assertEquals("exact", vm.selectVersionConfig("1.0.0.5", list).getString("newVersion"));
        assertEquals("short", vm.selectVersionConfig("1.0.0.7", list).getString("newVersion"));
        // 2.0.0 matches nothing and takes the default. With no default entry, or with a null list,
        // the result is null rather than an exception.
        assertEquals("default", vm.selectVersionConfig("2.0.0", list).getString("newVersion"));
        assertNull(vm.selectVersionConfig("2.0.0", new JSONArray("[{\"version\":\"1.0.0\"}]")));
        assertNull(vm.selectVersionConfig("1.0.0", null));
    }

    @Test
    public void http404Reports1001404() throws Exception {
        // The same 404 is checked twice. showErrorDirectly only decides whether
        // GlobalConfig.errorCode records 404; the alert appears either way, taking the count from
        // 1 to 2.
        Globals.showErrorDirectly = true;
        check(server.url("/missing.json"));
        assertEquals(UpdateStatus.Versoin_Download_Failed, Globals.updateStatus);
        assertEquals(0, GlobalConfig.errorCode);
        assertEquals(1, alertsContaining("1001404"));

        Globals.showErrorDirectly = false;
        check(server.url("/missing.json"));
        assertEquals(404, GlobalConfig.errorCode);
        assertEquals(2, alertsContaining("1001404"));
    }

    @Test
    public void badJsonOrNoEntryReports1002Once() throws Exception {
        server.put("/bad.json", "{not json");
        check(server.url("/bad.json"));
        assertEquals(UpdateStatus.Versoin_Parse_Failed, Globals.updateStatus);
        assertEquals(1, alertsContaining("1002"));

        // updateStatus is cleared so that the next assertion proves the second check set it again.
        // A list holding only 9.9.9 has no entry for 1.0.0 and no default, and it reports the same
        // parse failure as bad JSON.
        Globals.updateStatus = null;
        server.put("/none.json", "{\"VersionList\":[{\"version\":\"9.9.9\",\"newVersion\":\"9.9.9\"}]}");
        check(server.url("/none.json"));
        assertEquals(UpdateStatus.Versoin_Parse_Failed, Globals.updateStatus);
        assertEquals(2, alertsContaining("1002"));
    }

    @Test
    public void bodyCutOffReports1001() throws Exception {
        // A raw socket is needed because the response has to break off mid-body; a backlog of 1 is
        // enough for the single connection.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    client.getInputStream().read(new byte[4096]);
                    // Chunk sizes are hexadecimal, so 40 announces 64 bytes. Only the 15 bytes of
                    // {"VersionList": follow before try-with-resources closes the socket, so the
                    // client sees a truncated body rather than bad JSON.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "40\r\n{\"VersionList\":").getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }).start();
            // check returns only after onVersionResult, so the listening socket stays open until
            // the outcome is known.
            check("http://localhost:" + socket.getLocalPort() + "/v.json");
        }
        assertEquals(UpdateStatus.Versoin_Download_Failed, Globals.updateStatus);
        // Versoin_Download_Failed and 1001, not Versoin_Parse_Failed and 1002, show that a cut-off
        // body counts as a download failure.
        assertEquals(1, alertsContaining("1001"));
    }

    @Test
    public void noUrlDialogConfirmFinishes() throws Exception {
        check(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(StringRes.config_file_no_exit), String.valueOf(shadowOf(dialog).getMessage()));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers a button click through a handler message, so the main looper must
        // run before the finish can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compareVersionAndIsUpdateAvailable() throws Exception {
        // Parts are compared as numbers and missing parts count as zero. So 1.0 equals 1.0.0, 1.10
        // beats 1.9 because 10 > 9, a non-numeric part such as a compares like 0, and null equals
        // an empty string but is below 0.0.1.
        assertEquals(0, AppUtil.compareVersion("1.0", "1.0.0"));
        assertEquals(1, AppUtil.compareVersion("1.10", "1.9"));
        assertEquals(-1, AppUtil.compareVersion("1.0", "1.0.1"));
        assertEquals(0, AppUtil.compareVersion("1.a", "1.0"));
        assertEquals(0, AppUtil.compareVersion(null, ""));
        assertEquals(-1, AppUtil.compareVersion(null, "0.0.1"));

        assertTrue(new VersionInfo(info("1.0.1", "1.0.0")).isUpdateAvailable());
        assertTrue(new VersionInfo(info("1.0.1", "1.0.1")).isUpdateAvailable());
        assertFalse(new VersionInfo(info("1.0.1", "1.0.2")).isUpdateAvailable());
    }

    @Test
    public void wbVersionLoadResetAndCheckAndSave() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WbVersionManager wb = new WbVersionManager(app);
        // The recorded assets version 0.9.0 is older than the package's 1.0.0. load raises it to
        // 1.0.0 in memory only, and the file keeps 0.9.0 until checkAndSave writes it.
        writeJson(app, "WBVersion.txt", wbFile(info("0.9.0", "0.9.0"), info("1.0.0", "1.0.0"), info("1.0.0", "1.0.0")));
        wb.load();
        assertEquals(info("1.0.0", "1.0.0"), wb.assetsVersion.toJsonString());
        assertTrue(readJson(app, "WBVersion.txt").getString("AssetsVersionInfo").contains("0.9.0"));
        wb.checkAndSave();
        assertEquals(info("1.0.0", "1.0.0"), readJson(app, "WBVersion.txt").getString("AssetsVersionInfo"));

        // Recorded versions not older than the package are kept; one pending update blocks the save.
        JSONObject recorded = wbFile(info("2.0.0", "2.0.0"), info("2.0.0", "2.1.0"), info("2.0.0", "2.0.0"));
        writeJson(app, "WBVersion.txt", recorded);
        wb.load();
        // Dex records a new 2.1.0 over a local 2.0.0, and load keeps both as recorded.
        assertEquals("2.1.0", wb.dexVersion.newVersion);
        wb.checkAndSave();
        // Comparing the whole JSON shows that checkAndSave left the file exactly as it was
        // written.
        assertEquals(recorded.toString(), readJson(app, "WBVersion.txt").toString());

        // A record without one of its keys resets all three to the package version.
        writeJson(app, "WBVersion.txt", new JSONObject().put("AssetsVersionInfo", info("2.0.0", "2.0.0")));
        // A fresh manager, so nothing loaded earlier can fill in the missing keys.
        wb = new WbVersionManager(app);
        wb.load();
        assertEquals(info("1.0.0", "1.0.0"), wb.dexVersion.toJsonString());
    }

    @Test
    public void compareSpecialResVersionAndNeedsUpdate() throws Exception {
        Globals.apkVersion = "1.0.0";
        VersionManager vm = new VersionManager(RuntimeEnvironment.getApplication());
        vm.localConfig = new VersionConfig();
        vm.remoteConfig = new VersionConfig(new JSONObject("{\"specialResVersion\":\"1.0.1\"}"));
        // Local "0" against remote 1.0.1 gives -1, and local 1.0.2 gives 1: the result is local
        // compared with remote.
        vm.localConfig.specialResVersion = "0";
        assertEquals(-1, vm.compareSpecialResVersion());
        vm.localConfig.specialResVersion = "1.0.2";
        assertEquals(1, vm.compareSpecialResVersion());

        // needsUpdate: main version cut to three parts, or dex below the limit with the switch on.
        Globals.apkVersion = "1.0.0.9";
        // After reset the dex version is the package version, which is below the 2.0.0 limit used
        // further down.
        VersionRegistry.wbVersionManager = new WbVersionManager(RuntimeEnvironment.getApplication());
        VersionRegistry.wbVersionManager.resetVersionInfo();
        vm.remoteConfig = new VersionConfig(new JSONObject("{\"newVersion\":\"1.0.0\"}"));
        assertFalse(vm.needsUpdate());
        vm.remoteConfig = new VersionConfig(new JSONObject("{\"newVersion\":\"1.0.1\"}"));
        assertTrue(vm.needsUpdate());

        vm.remoteConfig = new VersionConfig(new JSONObject("{\"newVersion\":\"1.0.0\",\"dexVersionLimit\":\"2.0.0\",\"sdkSwitch\":true}"));
        // With the switch on and dex below 2.0.0, an update is needed only when the device SDK
        // level reaches sdkThreshold: equal gives true, one above the device gives false.
        Globals.sdkThreshold = Build.VERSION.SDK_INT;
        assertTrue(vm.needsUpdate());
        Globals.sdkThreshold = Build.VERSION.SDK_INT + 1;
        assertFalse(vm.needsUpdate());
        Globals.sdkThreshold = Build.VERSION.SDK_INT;
        // Turning only the switch off makes the result false again, with the threshold back at the
        // device level.
        vm.remoteConfig.sdkSwitchEnabled = false;
        assertFalse(vm.needsUpdate());
    }
}

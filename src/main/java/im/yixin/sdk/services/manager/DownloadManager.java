/*
 * Keeps one registry of app downloads keyed by id, runs each download as a DownloadTask on the
 * pool from MyThreadPoolManager, and reports state and progress changes to registered observers.
 * Starting a download sets its shared DownloadInfo to STATE_WAITING, notifies, stores a new task
 * under the id and queues it. Pause and delete only change currentState and drop a still-queued
 * task, so a running task notices at its next read and stops. A running task also stops when a
 * newer task is stored under its id. installApk hands a finished file to the system installer.
 */
package im.yixin.sdk.services.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import im.yixin.sdk.base.utils.IOUtils;
import im.yixin.sdk.services.bean.DownloadInfo;
import im.yixin.sdk.services.bean.InitBean;
import im.yixin.sdk.services.http.DonwLoadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager implements View.OnClickListener {

    public static final int STATE_NONE = 0;//未下载
    public static final int STATE_WAITING = 1;//已经开始，等待中
    public static final int STATE_DOWNLOADING = 2;//下载中
    public static final int STATE_PAUSE = 3;//暂停
    public static final int STATE_SUCCESS = 4;//下载成功
    public static final int STATE_ERROR = 5;//下载失败
    public static final int STATE_INSTALLED = 6;//已安装


    /**
     * Keyed by downloadInfo.id or the InitBean app id; the stored DownloadInfo is the one instance
     * that callers and running tasks all read and write.
     */
    public HashMap<String, DownloadInfo> mSavedDownloadInfo = new HashMap<>();
    /**
     * Concurrent because tasks remove their own entries from pool threads; the entry for an id is
     * the only task still allowed to write that id's file.
     */
    public ConcurrentHashMap<String, DownloadTask> mSavedDownloadTask = new ConcurrentHashMap<>();


    private static DownloadManager instance;
    private DownloadObserver mObserver;
    private ArrayList<DownloadObserver> observers = new ArrayList<>();

    private DownloadManager() {
    }

    public synchronized static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }


    public void registerObserver(DownloadObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 删除数据观察者
     *
     * @param observer
     */
    public void unregisterObserver(DownloadObserver observer) {
        if (observer != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Callbacks run on the calling thread, which is a pool thread for every event raised inside
     * DownloadTask.run.
     */
    public void notifyDownloadStateChange(DownloadInfo downloadInfo) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onDownloadStateChanged(downloadInfo);
        }
    }

    public void notifyDownloadProgressChange(DownloadInfo downloadInfo) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onDownloadProgressChanged(downloadInfo);
        }
    }


    public void startDownload(DownloadInfo downloadInfo, Context context) {
        // The id must already be in mSavedDownloadInfo; the argument only supplies the id, and all
        // changes go to the stored instance.
        DownloadInfo localDownloadInfo = mSavedDownloadInfo.get(downloadInfo.id);
        localDownloadInfo.currentState = STATE_WAITING;
        notifyDownloadStateChange(localDownloadInfo);
        DownloadTask task = new DownloadTask(localDownloadInfo);
        mSavedDownloadTask.put(downloadInfo.id, task);
        MyThreadPoolManager.getInstance().execute(task);
    }

    /**
     * The task stays in mSavedDownloadTask and the partial file is kept, so a later start can
     * resume from currentPosition; cancel only takes the task out of the pool queue if it has not
     * started.
     */
    public void pauseDownload(InitBean initBean) {
        DownloadInfo downloadInfo = mSavedDownloadInfo.get(initBean.getData().getAppId());
        if (downloadInfo != null) {

            downloadInfo.currentState = STATE_PAUSE;
        }
        DownloadTask task = mSavedDownloadTask.get(initBean.getData().getAppId());
        MyThreadPoolManager.getInstance().cancel(task);
    }


    /**
     * STATE_NONE makes a running task leave its read loop and delete the partial file unless the
     * file is already complete; with the entry removed, isReplaced is false, so the state check is
     * what stops it.
     */
    public void deleteDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {

            DownloadTask task = mSavedDownloadTask.get(downloadInfo.id);
            MyThreadPoolManager.getInstance().cancel(task);
            mSavedDownloadInfo.remove(downloadInfo.id);
            mSavedDownloadTask.remove(downloadInfo.id);
            downloadInfo.currentState = STATE_NONE;
        }
        notifyDownloadStateChange(downloadInfo);
    }


    public void pauseDownload(DownloadInfo downloadInfo) {
        DownloadInfo localDownloadInfo = mSavedDownloadInfo.get(downloadInfo.id);
        if (localDownloadInfo != null) {
            localDownloadInfo.currentState = STATE_PAUSE;
        }
        DownloadTask task = mSavedDownloadTask.get(downloadInfo.id);
        MyThreadPoolManager.getInstance().cancel(task);
    }

    /**
     * The DownloadInfo is created only on the first start, so a restart after a pause reuses its
     * currentPosition. The new task is stored before it is queued, so an older task still reading
     * sees isReplaced and quits without touching the file.
     */
    public void startDownload(InitBean initBean, Context context) {
        DownloadInfo localDownloadInfo = mSavedDownloadInfo.get(initBean.getData().getAppId());
        if (localDownloadInfo == null) {
            localDownloadInfo = DownloadInfo.createFromAppInfo(initBean);
            mSavedDownloadInfo.put(initBean.getData().getAppId(), localDownloadInfo);
        }
        localDownloadInfo.currentState = STATE_WAITING;
        notifyDownloadStateChange(localDownloadInfo);
        DownloadTask task = new DownloadTask(localDownloadInfo);
        mSavedDownloadTask.put(initBean.getData().getAppId(), task);
        MyThreadPoolManager.getInstance().execute(task);
    }


    public void installApk(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            //否则使用Uri.fromFile(file)方法获取Uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    public class DownloadTask implements Runnable {

        private DownloadInfo mDownloadInfo;

        public DownloadTask(DownloadInfo downloadInfo) {
            mDownloadInfo = downloadInfo;
        }

        @Override
        public void run() {
            mDownloadInfo.currentState = STATE_DOWNLOADING;
            notifyDownloadStateChange(mDownloadInfo);
            long lastTimeUpdateTime = 0;
            File localFile = new File(mDownloadInfo.filePath);
            InputStream downStream = null;
            FileOutputStream localFos = null;
            try {
                // Resumes only when the file length equals the recorded position and is non-zero,
                // e.g. 2048 bytes on disk and currentPosition 2048 give downloadUrl +
                // "?range=2048"; any other case deletes the file and starts again from 0.
                if (localFile.exists() && localFile.length() == mDownloadInfo.currentPosition && mDownloadInfo.currentPosition != 0) {
                    downStream = DonwLoadHelper.download(mDownloadInfo.downloadUrl + "?range=" + mDownloadInfo.currentPosition, mDownloadInfo);// 返回下载流
                } else { //不存在或者长度不符合等异常情况,都重新下载
                    localFile.delete();
                    mDownloadInfo.currentPosition = 0;
                    downStream = DonwLoadHelper.download(mDownloadInfo.downloadUrl, mDownloadInfo);// 返回下载流
                }
                if (downStream == null) {//下载请求失败
                    Log.e("JFAPP_TAG", "失败2");
                    mDownloadInfo.currentState = STATE_ERROR;
                    notifyDownloadStateChange(mDownloadInfo);
                    localFile.delete();
                    // Two-argument remove drops the entry only if it still maps to this task,
                    // leaving a newer task's entry in place.
                    mSavedDownloadTask.remove(mDownloadInfo.id, this);
                    return;
                }
                // Append mode puts resumed bytes after the existing ones; on a fresh start the
                // file was just deleted, so appending begins from an empty file.
                localFos = new FileOutputStream(localFile, true);


                byte buf[] = new byte[1024];// 设置读取流的缓存区域
                int len = 0; // 每次读取到的有效字节
                while ((len = downStream.read(buf)) != -1) {
                    // Checked before every write. On a pause, delete or replacement the chunk just
                    // read is discarded, so currentPosition keeps matching the file length, which
                    // the resume check above depends on.
                    if (mDownloadInfo.currentState == STATE_DOWNLOADING && !isReplaced()) {
                        localFos.write(buf, 0, len); // 写入到本地文件
                        localFos.flush();
                        mDownloadInfo.currentPosition += len;
                        mDownloadInfo.downloadPress = getTextPress(mDownloadInfo.currentPosition, mDownloadInfo.size);
                    } else {
                        break;
                    }
                    // Progress is reported at most once per second, but always for the chunk that
                    // brings currentPosition up to size. size must be a decimal string, or parsing
                    // throws and the catch below marks an error.
                    if (System.currentTimeMillis() - lastTimeUpdateTime < 1000 && mDownloadInfo.currentPosition != Integer.parseInt(mDownloadInfo.size)) {
                    } else {
                        lastTimeUpdateTime = System.currentTimeMillis();
                        notifyDownloadProgressChange(mDownloadInfo);
                    }
                } // 循环读取流
                // A replaced task leaves state, the file and the map entry alone; all three now
                // belong to the newer task.
                if (isReplaced()) {//暂停后又继续:新任务接着写这个文件
                    return;
                }
                //数据读取完成
                if (localFile.length() == Long.parseLong(mDownloadInfo.size)) {//下载成功
                    mDownloadInfo.currentState = STATE_SUCCESS;
                    notifyDownloadStateChange(mDownloadInfo);
                } else if (mDownloadInfo.currentState == STATE_PAUSE) {//暂停,不用删除
                    notifyDownloadStateChange(mDownloadInfo);
                } else if (mDownloadInfo.currentState == STATE_NONE) { //取消,需要删除文件
                    notifyDownloadStateChange(mDownloadInfo);
                    localFile.delete();
                } else { // 失败,需要删除文件
                    Log.e(localFile.length()+"","======="+Long.parseLong(mDownloadInfo.size));
                    mDownloadInfo.currentState = STATE_ERROR;
                    notifyDownloadStateChange(mDownloadInfo);
                    localFile.delete();
                }
            } catch (Exception e) {
                Log.e("JFAPP_TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                mDownloadInfo.currentState = STATE_ERROR;
                notifyDownloadStateChange(mDownloadInfo);
                localFile.delete();
            } finally {
                IOUtils.close(localFos);
                IOUtils.close(downStream);
            }
            // Conditional remove, so a newer task registered under the same id keeps its entry.
            mSavedDownloadTask.remove(mDownloadInfo.id, this);
        }

        /** Another task for the same download has been started since this one. */
        private boolean isReplaced() {
            DownloadTask current = mSavedDownloadTask.get(mDownloadInfo.id);
            // A missing entry means the download was deleted rather than replaced; the state check
            // in the loop stops that case.
            return current != null && current != this;
        }
    }


    /**
     * Picks MB or KB separately for each side with 1024 as the base, e.g. index 1572864 and size
     * "3145728" give "1.50MB/3.00MB", and index 512 with size "2048" gives "0.50KB/2.00KB".
     */
    public String getTextPress(int index, String size) {
        String size1 = "";
        String size2 = "";
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        int mb = 1024 * 1024;
        int kb = 1024;

        if (index >= mb) {
            float result1 = (float) index / mb;
            size1 = df.format(result1) + "MB/";
        } else {
            float result1 = (float) index / kb;
            size1 = df.format(result1) + "KB/";
        }


        if (Integer.parseInt(size) >= mb) {

            float result1 = (float) Integer.parseInt(size) / mb;
            size2 = df.format(result1) + "MB";
        } else {
            float result1 = (float) Integer.parseInt(size) / kb;
            size2 = df.format(result1) + "KB";
        }

        return size1 + size2;
    }

    /**
     * Same unit rule with a "/S" suffix, e.g. 2048 gives "2.00KB/S".
     */
    public String getNetSpeed(int index) {
        String size1 = "";

        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        int mb = 1024 * 1024;
        int kb = 1024;

        if (index >= mb) {
            float result1 = (float) index / mb;
            size1 = df.format(result1) + "MB/S";
        } else {
            float result1 = (float) index / kb;
            size1 = df.format(result1) + "KB/S";
        }
        return size1;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Both callbacks get the shared DownloadInfo instance, not a copy, so its fields can change
     * while an observer reads them.
     */
    public interface DownloadObserver {
        /**
         * 下载状态改变
         */
        public void onDownloadStateChanged(DownloadInfo downloadInfo);

        /**
         * 进度改变
         */
        public void onDownloadProgressChanged(DownloadInfo downloadInfo);
    }
}

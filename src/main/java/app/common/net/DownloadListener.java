/*
 * Exactly one of these three methods is called per DownloadThread run, on that background thread.
 */
package app.common.net;

import java.io.InputStream;

/**
 * Receives the outcome of a DownloadThread.
 */
public interface DownloadListener {
    void onDownloadFailed(Exception e);

    void onDownloadErrorCode(int code);

    void onConfigStreamLoaded(InputStream in);
}

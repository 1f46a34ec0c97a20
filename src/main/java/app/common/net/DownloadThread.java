/*
 * Runs one GET request on its own thread and reports through a DownloadListener, so every callback
 * runs off the UI thread.
 */
package app.common.net;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with GET. 200 hands the body stream to the listener, any other code is reported,
 * and any exception is passed on.
 */
public class DownloadThread extends Thread {
    private final String url;
    private final DownloadListener listener;

    public DownloadThread(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Connect and read each time out after 10 seconds. A timeout lands in the catch and is
            // reported through onDownloadFailed.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The listener takes over the open stream and must read and close it. An exception
                // it throws here is also caught below and reported as a failure.
                listener.onConfigStreamLoaded(conn.getInputStream());
            } else {
                listener.onDownloadErrorCode(code);
            }
        } catch (Exception e) {
            listener.onDownloadFailed(e);
        }
    }
}

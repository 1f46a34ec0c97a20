/*
 * Opens an input stream on a URL, resuming from a saved byte position when one is recorded. If
 * opening fails, it prints the stack trace and returns null.
 */
package im.yixin.sdk.services.http;

import im.yixin.sdk.services.bean.DownloadInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DonwLoadHelper {
    /***
     * 进行资源的下载
     */
    public static InputStream download(String path, DownloadInfo threadInfo) {
        InputStream inputStream = null;
        try {
            URL url = new URL(path);
            URLConnection connection = url.openConnection();

            // A nonzero currentPosition requests the rest of the resource with a Range header that
            // runs from that position to the stored size. For example, position 500 and size
            // "2000" send "bytes=500-2000".
            if (threadInfo.currentPosition != 0) {
                connection.addRequestProperty("Range", "bytes=" + threadInfo.currentPosition + "-" + threadInfo.size);
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getInputStream();
                // On a fresh download the size is stored as a string only when the reported
                // content length is positive. getContentLength returns -1 when the length is
                // unknown, which leaves size unchanged.
                int size = connection.getContentLength();
                if (size > 0) {
                    threadInfo.size = size + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}

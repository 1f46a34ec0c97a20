/*
 * Closes streams quietly and reads a trailer string appended to the installed APK. readApk treats
 * the file's last two bytes as a little-endian length n, decoded by bytesToShort, and returns the
 * n bytes just before them as UTF-8; any failure yields null.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * IO调用
 */
public class IOUtils {
    public static final String TAG = "IOUtils";

    /**
     * Logs and swallows IOException, and returns true in every case, null included.
     */
    public static boolean close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
               Log.e(TAG, e.getMessage());
            }
        }
        return true;
    }

    public static String readApk(Context context) {

        // 打开推包
        File apkFile = new File(context.getPackageCodePath());
        RandomAccessFile randomAccessFile = null;
        try {
            // 随机读取文件
            randomAccessFile = new RandomAccessFile(apkFile, "r");
            // 取推包的长度
            long fileLength = randomAccessFile.length();

            // 各个信息块，这里只使用了注释块信息，取得注释的长度
            byte[] unit = new byte[2];
            // 从文件倒数第2位起，读取2个字节长度的内容，即注释的长度
            randomAccessFile.seek(fileLength - 2);
            randomAccessFile.readFully(unit);
            // Trailing bytes 0x0A 0x00 give a length of 10. The value is a signed short, so a
            // length above 32767 comes out negative, the allocation throws, and null is returned.
            short commentLen = bytesToShort(unit, 0);

            // 读取注释内容
            byte[] commentByte = new byte[commentLen];
            // Reads from just before the length field; a length larger than the file makes the
            // seek offset negative, which throws and yields null.
            randomAccessFile.seek(fileLength - 2 - commentLen);
            randomAccessFile.readFully(commentByte);
            return new String(commentByte, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static short bytesToShort(byte[] bytes, int begin) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes[begin]);
        byteBuffer.put(bytes[begin + 1]);
        return byteBuffer.getShort(0);
    }

}

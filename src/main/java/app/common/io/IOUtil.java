/*
 * Reads and writes small UTF-8 text files and deletes file trees. readJson and writeString catch
 * their own failures and only log them. A missing or broken JSON file looks the same to the caller
 * as an empty one, and a failed write does not reach the caller.
 */
package app.common.io;

import app.common.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * File helpers for the version files.
 */
public class IOUtil {

    /**
     * Reads the whole file as UTF-8 JSON. Any failure is logged and gives an empty object.
     */
    public static JSONObject readJson(File f) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
            try {
                // An empty file gives "" from readAll, which JSONObject rejects, so it also ends
                // up as the empty object. The finally closes the reader even when parsing throws.
                return new JSONObject(readAll(reader));
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            LogUtil.error("read json failed: " + f.getAbsolutePath() + " " + e);
            return new JSONObject();
        }
    }

    /**
     * All lines joined by "\n".
     */
    public static String readAll(BufferedReader r) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        boolean first = true;
        // readLine strips line endings, so "a\r\nb\n" comes back as "a\nb": endings are normalised
        // to "\n" and the last one is dropped.
        while ((line = r.readLine()) != null) {
            if (!first) {
                sb.append("\n");
            }
            sb.append(line);
            first = false;
        }
        return sb.toString();
    }

    /**
     * Writes s as UTF-8, creating the parent folders. A failure is logged.
     */
    public static void writeString(String s, File f) {
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // FileOutputStream truncates an existing file before writing, so a write that fails
            // partway leaves the file incomplete.
            Writer writer = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8);
            try {
                writer.write(s);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            LogUtil.error("write failed: " + f.getAbsolutePath() + " " + e);
        }
    }

    /**
     * Deletes f. With recursive set, a directory's content is deleted first.
     */
    public static void delete(File f, boolean recursive) {
        if (recursive && f.isDirectory()) {
            // listFiles gives null when the directory can't be listed. Then only the single delete
            // below is tried.
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        // The boolean result is ignored. Without recursive, File.delete leaves a non-empty
        // directory in place.
        f.delete();
    }
}

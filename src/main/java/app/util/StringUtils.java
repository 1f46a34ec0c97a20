/*
 * Static helpers that build an action Intent, join strings, and send an exception or fragment to
 * Android Log. The log helpers take a caller-supplied tag last and the message prefix first.
 */
package app.util;

import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class StringUtils {

    public static Intent createAction(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        return intent;
    }

    /**
     * Appends the remainder of the string length divided by divisor; for example, length 7 with
     * divisor 3 appends 1. A divisor of 0 throws ArithmeticException and a null string throws
     * NullPointerException.
     */
    public static void appendLengthMod(String newLocalVersion, int divisor, StringBuilder versionLog) {
        versionLog.append(newLocalVersion.length() % divisor);
    }

    public static String concat3(String a, String b,String c) {
        return a+b+c;
    }

    public static String appendAll(StringBuilder sb, String s1, String s2) {
        sb.append(s1).append( s2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String v) {
        return new StringBuilder().append(v);
    }

    public static StringBuilder newBuilderWith(String v1,String v2) {
        return new StringBuilder().append(v1).append( v2);
    }
    /**
     * Neither concat helper inserts separators, and the File contributes its path string. For
     * example, "a/", a File for "b" and "c" give "a/bc".
     */
    public static String concatWithFile(String baseDir, File proDir,String dexName) {
        return baseDir + proDir + dexName;
    }
    public static String concat(String baseDir, String dexName) {
        return baseDir + dexName;
    }

    /**
     * The last argument is the log tag and the first is the message prefix.
     */
    public static void logIoError(String prefix,IOException dexError,String tag) {
        Log.e(tag, prefix + dexError);
    }
    public static void logRemoteError(String prefix,RemoteException e,String tag) {
        Log.e(tag, prefix + e);
    }

    public static void logFragmentVerbose(String prefix, Fragment mFragment, String tag) {
        Log.v(tag, prefix + mFragment);
    }
}

/*
 * To UpdateFlow, an errorCode of 0 means no error. It reports only a non-zero value, offset by
 * 1001000.
 */
package app.global;

/**
 * The kept download error code and the config body hook.
 */
public class GlobalConfig {
    public static int errorCode;

    /**
     * Returns the text unchanged: the served config is plain JSON, so no decoder is written.
     */
    public static String decode(String text) {
        return text;
    }
}

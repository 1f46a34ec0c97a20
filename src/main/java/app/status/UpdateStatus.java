/*
 * The two failure states of the version check. UpdateFlow gives Versoin_Parse_Failed its own error
 * code.
 */
package app.status;

public enum UpdateStatus {
    Versoin_Download_Failed,
    Versoin_Parse_Failed
}

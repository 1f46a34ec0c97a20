/*
 * Static slot for the WbVersionManager that UpdateFlow loads on success. getRetryCount only reads
 * the config's retryCount, which is 0 when the key was missing.
 */
package app.manager;

import app.version.remote.WbVersionManager;
import app.version.remote.config.VersionConfig;

/**
 * Holds the current WbVersionManager.
 */
public class VersionRegistry {
    public static WbVersionManager wbVersionManager;

    public static int getRetryCount(VersionConfig config) {
        return config.retryCount;
    }
}

/*
 * Plain data filled from JSON whose keys differ from the field names. checkVersion rejects a
 * config that has no newest version.
 */
package app.version.remote.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A version config: the local one stored in VersionFile.json or the server's entry chosen from
 * VersionList.
 */
public class VersionConfig {
    public String apkVersion;
    public String patchAssetVersion;
    public String specialResVersion;
    /** The newest version offered to this entry (key "newVersion"). */
    public String version;
    public String dexVersionLimit;
    public int unzipCount;
    public int retryCount;
    public boolean originalApkUnzipped;
    public boolean sdkSwitchEnabled;

    public VersionConfig() {
    }

    /**
     * A null jo leaves all fields empty.
     */
    public VersionConfig(JSONObject jo) throws JSONException {
        if (jo == null) {
            return;
        }
        // Missing keys leave defaults: strings null, ints 0, booleans false. Keys are spelled as
        // stored, e.g. "patchAssest_version", "unzipcount" and "isOriginalAPKUnziped", and must
        // keep matching the JSON.
        apkVersion = jo.optString("apkVersion", null);
        patchAssetVersion = jo.optString("patchAssest_version", null);
        specialResVersion = jo.optString("specialResVersion", null);
        unzipCount = jo.optInt("unzipcount");
        originalApkUnzipped = jo.optBoolean("isOriginalAPKUnziped");
        version = jo.optString("newVersion", null);
        dexVersionLimit = jo.optString("dexVersionLimit", null);
        sdkSwitchEnabled = jo.optBoolean("sdkSwitch");
        retryCount = jo.optInt("retryCount");
    }

    /**
     * Throws JSONException when no version is set, e.g. when no entry matched.
     */
    public void checkVersion() throws JSONException {
        // An empty string fails the same as null, so {"newVersion":""} is rejected.
        if (version == null || version.isEmpty()) {
            throw new JSONException("no version in config");
        }
    }
}

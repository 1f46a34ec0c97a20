/*
 * Holds a local and a new version string, both empty by default, and converts them to and from a
 * two-key JSON text. A parse failure is only logged, so any field not yet read keeps its default.
 */
package app.version;

import android.util.Log;

import app.common.AppUtil;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
    public String localVersion = "";
    public String newVersion = "";

    public VersionInfo(){
    }

    public String toJsonString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("localVersion",localVersion);
            jo.put("newVersion",newVersion);
        } catch (JSONException e) {
            Log.e("WZCQ-LOG", "json转string异常", e);
        }
        return jo.toString();
    }

    public VersionInfo(String block){
        try {
            JSONObject jb = new JSONObject(block);
            // A missing key keeps the empty default instead of throwing.
            if(jb.has("localVersion"))
                localVersion = jb.getString("localVersion");
            if(jb.has("newVersion"))
                newVersion = jb.getString("newVersion");
        } catch (JSONException e) {
            Log.e("WZCQ-LOG", "加载json异常\n"+block, e);
        }
    }


    @Override
    public String toString() {
        return StringUtils.newBuilder("localVersion:").append(localVersion).append( " newVersion").append(newVersion).toString();
    }
    /**
     * True for every compareVersion result except -1, so both 0 and 1 count as available.
     */
    public boolean isUpdateAvailable() {
        return AppUtil.compareVersion(localVersion, this.newVersion) != -1;
    }
}

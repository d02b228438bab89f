/*
 * Gson-mapped record of one app entry (name, package, order, icon bytes); toMap turns it into a
 * plain map in which the icon becomes a Base64 string.
 */
package droom.daro.appblock;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    @SerializedName("appName")
    public String appName;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("order")
    public int order;

    @SerializedName("appIcon")
    public byte[] appIcon;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("appName", appName);
        map.put("packageName", packageName);
        map.put("order", order);
        // NO_WRAP keeps the Base64 text on one line with no breaks, and a null icon stays null in
        // the map.
        map.put("appIcon", appIcon != null ? Base64.encodeToString(appIcon, Base64.NO_WRAP) : null);
        return map;
    }


}

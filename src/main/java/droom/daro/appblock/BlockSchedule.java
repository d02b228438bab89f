/*
 * Gson-mapped block schedule holding a key, start time, duration, repeat values, covered apps and
 * an on flag. Its helpers derive an id from the key, move the start onto today's date, and flatten
 * everything into nested maps.
 */
package droom.daro.appblock;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BlockSchedule {
    @SerializedName("key")
    public String key;

    @SerializedName("start")
    public long start;

    @SerializedName("durationMillis")
    public int durationMillis;

    @SerializedName("repeat")
    public List<Integer> repeat = new ArrayList<>();

    @SerializedName("appList")
    public List<AppInfo> appList;

    @SerializedName("on")
    public boolean on;

    public int getKeyId() {
        // The timer entry has a fixed id; other keys end in a five-digit id.
        String alpahbet = key.replaceFirst("appskey-", "");
        if (alpahbet.equals("timer")) return 6776;

        // For "appskey-ab00042" the remainder is "ab00042" and this yields 42. A remainder shorter
        // than five characters makes substring throw, and non-digit characters make parseInt throw
        // NumberFormatException.
        return Integer.parseInt(alpahbet.substring(alpahbet.length() -5));
    }

    /**
     * Keeps the hour, minute and second of start in the default time zone but puts them on today's
     * date and drops milliseconds. So a start of 09:30:15.500 on any earlier day gives today at
     * 09:30:15.000.
     */
    public long getStartTimeToday() {
        Calendar today = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(this.start);
        start.set(Calendar.YEAR, today.get(Calendar.YEAR));
        start.set(Calendar.MONTH, today.get(Calendar.MONTH));
        start.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        start.set(Calendar.MILLISECOND, 0);

        return start.getTimeInMillis();
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("start", start);
        map.put("durationMillis", durationMillis);
        map.put("repeat", repeat);
        // appList must be non-null here; each AppInfo is turned into its own map.
        map.put("appList", appList.stream().map(AppInfo::toMap).collect(Collectors.toList()));
        map.put("on", on);
        return map;
    }

    @Override
    public String toString() {
        return "BlockAppsInfo{" +
                "key='" + key + '\'' +
                ", start=" + start +
                ", durationMillis=" + durationMillis +
                ", repeat=" + repeat +
                ", appList=" + appList +
                ", on=" + on +
                '}';
    }
}

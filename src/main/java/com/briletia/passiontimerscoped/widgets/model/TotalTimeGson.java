/*
 * Gson model for study totals: the "s" flag plus day, week and month milliseconds under "d", "w"
 * and "m". Each total is held as a long and is 0 when its key is absent.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

public class TotalTimeGson {

    @SerializedName("s")
    boolean result;

    @SerializedName("d")
    long dayMs;

    @SerializedName("w")
    long weekMs;

    @SerializedName("m")
    long monthMs;

    public long getDayMs() {
        return dayMs;
    }

    public long getMonthMs() {
        return monthMs;
    }

    public long getWeekMs() {
        return weekMs;
    }

    public boolean isResult() {
        return result;
    }
}

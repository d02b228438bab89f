/*
 * Gson model of a success flag and the day, week and month totals in milliseconds; a missing key
 * leaves that total at 0.
 */
package com.briletia.passiontimerscoped.widgets;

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

    public boolean isResult() {
        return result;
    }

    public long getDayMs() {
        return dayMs;
    }

    public long getWeekMs() {
        return weekMs;
    }

    public long getMonthMs() {
        return monthMs;
    }
}

package com.briletia.passiontimerscoped.widgets.model;

import droom.daro.adapter.Ee.c;

/**
 * Day, week and month totals in ms; a missing key reads as 0.
 */
public class TotalTimeGson {

    @c("s")
    boolean result;

    @c("d")
    long dayMs;

    @c("w")
    long weekMs;

    @c("m")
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

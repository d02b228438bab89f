/*
 * Gson model for one day's study total: key "dt" holds the date string and "ms" the milliseconds.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

public class CalendarDayStudyMs {

    @SerializedName("dt")
    String date;

    @SerializedName("ms")
    long studyMs;

    public String getDate() {
        return date;
    }

    public long getStudyMs() {
        return studyMs;
    }
}

/*
 * Gson model for a study calendar response: the "s" flag and the "ls" list of per-day
 * CalendarDayStudyMs entries, which stays null if the key is absent.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarStudyTimeGson {

    @SerializedName("s")
    boolean result;

    @SerializedName("ls")
    List<CalendarDayStudyMs> dayStudyMsList;

    public List<CalendarDayStudyMs> getDayStudyMsList() {
        return dayStudyMsList;
    }

    public boolean isResult() {
        return result;
    }
}

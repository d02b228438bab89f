package com.briletia.passiontimerscoped.widgets.model;

import droom.daro.adapter.Ee.c;

/**
 * One day's entry in a study-time list; the date stays the raw string from JSON.
 */
public class CalendarDayStudyMs {

    @c("dt")
    String date;

    @c("ms")
    long studyMs;

    public String getDate() {
        return date;
    }

    public long getStudyMs() {
        return studyMs;
    }
}

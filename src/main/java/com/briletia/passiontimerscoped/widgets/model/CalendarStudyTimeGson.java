package com.briletia.passiontimerscoped.widgets.model;

import droom.daro.adapter.Ee.c;

import java.util.List;

/**
 * Study-time payload; dayStudyMsList is null when the "ls" key is absent.
 */
public class CalendarStudyTimeGson {

    @c("s")
    boolean result;

    @c("ls")
    List<CalendarDayStudyMs> dayStudyMsList;

    public List<CalendarDayStudyMs> getDayStudyMsList() {
        return dayStudyMsList;
    }

    public boolean isResult() {
        return result;
    }
}

/*
 * Wraps one calendar payload: the constructor picks a Gson target class from the LargeCalendarType
 * and parses the JSON into only that field. Callers must read the getter that matches
 * getCalendarType(). The other two model fields stay null unless setCalendarSchedule later fills
 * the schedule one.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.Gson;

public class CalendarData {

    LargeCalendarType calendarType;

    CalendarStudyTimeGson calendarStudyTime;
    CalendarScheduleGson calendarSchedule;
    CalendarTodoGson calendarTodo;

    /**
     * A null calendarType throws NullPointerException at the switch, and any constant not matched
     * falls to the study branch.
     */
    public CalendarData(LargeCalendarType calendarType, String jsonStr) {
        Gson gson = new Gson();
        this.calendarType = calendarType;

        switch (calendarType) {
            case TODO:
                calendarTodo = gson.fromJson(jsonStr, CalendarTodoGson.class);
                break;
            case SCHEDULE:
                calendarSchedule = gson.fromJson(jsonStr, CalendarScheduleGson.class);
                break;
            case STUDY:
            default:
                calendarStudyTime = gson.fromJson(jsonStr, CalendarStudyTimeGson.class);
                break;
        }

    }

    public CalendarScheduleGson getCalendarSchedule() {
        return calendarSchedule;
    }

    public CalendarStudyTimeGson getCalendarStudyTime() {
        return calendarStudyTime;
    }

    public CalendarTodoGson getCalendarTodo() {
        return calendarTodo;
    }

    public LargeCalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarSchedule(CalendarScheduleGson calendarSchedule) {
        this.calendarSchedule = calendarSchedule;
    }
}

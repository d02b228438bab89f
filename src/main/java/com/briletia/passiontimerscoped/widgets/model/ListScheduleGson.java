package com.briletia.passiontimerscoped.widgets.model;

import droom.daro.adapter.Ee.c;

import java.util.List;

/**
 * Schedule list payload; scheduleList is null when "rs" is missing.
 */
public class ListScheduleGson {

    @c("s")
    boolean result;

    @c("rs")
    private List<ListScheduleInfo> scheduleList;

    public List<ListScheduleInfo> getScheduleList() {
        return scheduleList;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing ListScheduleGson.
     */
    public class ListScheduleInfo {

        @c("id")
        int id;

        @c("t")
        String scheduleTitle;

        @c("c")
        long color;

        public long getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public String getScheduleTitle() {
            return scheduleTitle;
        }
    }
}

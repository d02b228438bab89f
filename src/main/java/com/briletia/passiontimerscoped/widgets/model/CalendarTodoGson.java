package com.briletia.passiontimerscoped.widgets.model;

import droom.daro.adapter.Ee.c;

import java.util.List;

public class CalendarTodoGson {

    @c("s")
    boolean result;

    @c("ls")
    private List<CalendarDayStudyMs> dayStudyMsList;

    @c("rs")
    private List<CalendarTodoInfo> calendarTodoInfoList;

    public List<CalendarDayStudyMs> getDayStudyMsList() {
        return dayStudyMsList;
    }

    public List<CalendarTodoInfo> getTodoList() {
        return calendarTodoInfoList;
    }

    public boolean isResult() {
        return result;
    }

    public static class CalendarTodoInfo {

        @c("d")
        String date;

        @c("c")
        int done;

        @c("t")
        int half;

        @c("x")
        int never;

        @c("n")
        int incomplete;

        public CalendarTodoInfo() {
        }

        public CalendarTodoInfo(int done, int half, int never, int incomplete, String date) {
            this.done = done;
            this.half = half;
            this.never = never;
            this.incomplete = incomplete;
            this.date = date;
        }

        /**
         * Adds to the current count rather than replacing it; a negative startNum lowers it.
         */
        public void addIncomplete(int startNum) {
            this.incomplete += startNum;
        }

        public String getDate() {
            return date;
        }

        public int getDone() {
            return done;
        }

        public int getHalf() {
            return half;
        }

        public int getIncomplete() {
            return incomplete;
        }

        public int getNever() {
            return never;
        }

        public void setIncomplete(int incomplete) {
            this.incomplete = incomplete;
        }
    }
}

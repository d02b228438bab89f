/*
 * Gson model for a to-do calendar response: the "s" flag, an "ls" list of per-day study times in
 * the same shape as the study calendar, and an "rs" list of per-day CalendarTodoInfo counters.
 * CalendarTodoInfo can also be built directly, and its incomplete count can be changed after
 * parsing.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarTodoGson {

    @SerializedName("s")
    boolean result;

    @SerializedName("ls")
    private List<CalendarDayStudyMs> dayStudyMsList;

    @SerializedName("rs")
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

        @SerializedName("d")
        String date;

        @SerializedName("c")
        int done;

        @SerializedName("t")
        int half;

        @SerializedName("x")
        int never;

        @SerializedName("n")
        int incomplete;

        /**
         * Gson can use this no-argument constructor when parsing, so the counts stay 0 until
         * matching keys fill them.
         */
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
         * Adds to the current count rather than replacing it, so a parsed value of 2 plus startNum
         * 3 gives 5; setIncomplete overwrites instead.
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

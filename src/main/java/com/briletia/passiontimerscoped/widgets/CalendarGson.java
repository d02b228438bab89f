/*
 * Gson model of a calendar response that holds a success flag, per-day study totals and schedule
 * entries, with short JSON keys mapped through SerializedName. Any key absent from the JSON leaves
 * its field at the Java default, so the list getters can return null.
 */
package com.briletia.passiontimerscoped.widgets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarGson {
    @SerializedName("s")
    boolean result;

    @SerializedName("ls")
    List<DayStudyMs> dayStudyMsList;

    @SerializedName("ss")
    List<ScheduleInfo> scheduleInfoList;

    public boolean isResult() {
        return result;
    }

    public List<DayStudyMs> getDayStudyMsList() {
        return dayStudyMsList;
    }

    public List<ScheduleInfo> getScheduleInfoList() {
        return scheduleInfoList;
    }

    /**
     * One day's total; the date is kept as the raw string sent and is not parsed here.
     */
    public class DayStudyMs {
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

    /**
     * One schedule entry; dates and times stay as raw strings, and the color is held as a long
     * exactly as received.
     */
    public class ScheduleInfo {
        @SerializedName("t")
        String title;

        @SerializedName("m")
        String memo;

        @SerializedName("c")
        long color;

        @SerializedName("ht")
        boolean isTime;

        @SerializedName("sd")
        String startDate;

        @SerializedName("ed")
        String endDate;

        @SerializedName("st")
        String startTime;

        @SerializedName("et")
        String endTime;

        @SerializedName("id")
        long id;

        public String getTitle() {
            return title;
        }

        public String getMemo() {
            return memo;
        }

        public long getColor() {
            return color;
        }

        public boolean isTime() {
            return isTime;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public long getId() {
            return id;
        }
    }
}

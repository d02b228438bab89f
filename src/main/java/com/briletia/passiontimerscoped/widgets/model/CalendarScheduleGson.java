package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Schedule payload of the large calendar ("type=schedule&v=2"): the per-day study times in "ls"
 * and the schedules in "rs". CalendarWidget also builds it from Flutter's events and device events.
 */
public class CalendarScheduleGson {

    @SerializedName("s")
    boolean result;

    @SerializedName("ls")
    List<CalendarDayStudyMs> dayStudyMsList;

    @SerializedName("rs")
    List<ScheduleInfo> scheduleList;

    public boolean isResult() {
        return result;
    }

    public List<CalendarDayStudyMs> getDayStudyMsList() {
        return dayStudyMsList;
    }

    public void setDayStudyMsList(List<CalendarDayStudyMs> dayStudyMsList) {
        this.dayStudyMsList = dayStudyMsList;
    }

    public List<ScheduleInfo> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleInfo> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * One schedule; start and end dates begin with yyyy-MM-dd, the colour is ARGB.
     */
    public class ScheduleInfo {
        @SerializedName("id")
        long id;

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

        boolean allDay;

        public String getTitle() {
            return title;
        }

        public long getColor() {
            return color;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /** Takes "#RRGGBB" and stores it as an opaque ARGB value. */
        public void setColor(String hexColor) {
            this.color = 0xFF000000L | Long.parseLong(hexColor.substring(1), 16);
        }

        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
        }
    }
}
